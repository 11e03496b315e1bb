package net.fenbevio.request;

import java.util.concurrent.Executor;

/** The executor that runs a request's network steps. */
public interface TaskExecutor extends Executor {
}
