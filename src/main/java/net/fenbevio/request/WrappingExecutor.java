package net.fenbevio.request;

import dispatch.SwitchRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Wraps each runnable in a SwitchRunnable with mode 29, which receives this executor, before
 * passing it to delegate.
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
        final SwitchRunnable task = new SwitchRunnable(this, runnable, 29, false);
        this.delegate.execute(task);
    }
}
