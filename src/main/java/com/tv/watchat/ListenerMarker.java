/*
 * Empty marker interface; it declares no methods, so implementing it adds nothing.
 */
package com.tv.watchat;

public interface ListenerMarker {}
