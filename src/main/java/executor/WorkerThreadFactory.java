package executor;

import java.util.concurrent.ThreadFactory;

import app.net.TaskThread;

/** Makes the pool threads of image loading, optionally forbidding network access on them. */
public final class WorkerThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean preventNetwork;

    public WorkerThreadFactory(String name, boolean preventNetwork) {
        this.name = name;
        this.preventNetwork = preventNetwork;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // TaskThread is given this factory along with the runnable and the name, so every thread
        // of one factory shares the same name.
        return new TaskThread(this, runnable, name);
    }
}
