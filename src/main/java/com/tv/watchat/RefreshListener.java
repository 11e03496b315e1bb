/*
 * Callback with a single no-argument refresh() method that implementers define.
 */
package com.tv.watchat;

public interface RefreshListener {
    public void refresh();
}
