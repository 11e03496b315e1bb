/*
 * Adapts an ExecutorService to the plain Executor interface, so code that accepts an Executor can
 * submit work to that service's threads.
 */
package net.fenbevio.request;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Passes each runnable to delegate.
 */
public final class WrappingExecutor implements Executor
{
    public final int mode;
    public final ExecutorService delegate;
    public final boolean useContext;
    public final int options;
    
    public WrappingExecutor(final ExecutorService delegate, final int mode, final boolean useContext, final int options) {
        this.delegate = delegate;
        this.mode = mode;
        this.useContext = useContext;
        this.options = options;
    }
    
    @Override
    public final void execute(final Runnable runnable) {
        // A shut-down or saturated delegate throws RejectedExecutionException to the caller, as
        // ExecutorService.execute does.
        this.delegate.execute(runnable);
    }
}
