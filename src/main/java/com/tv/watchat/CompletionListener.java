/*
 * Callback with a single no-argument complete() method for implementers.
 */
package com.tv.watchat;

public interface CompletionListener {
    public void complete();
}
