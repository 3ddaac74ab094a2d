/*
 * Lazily builds one shared thread pool and runs submitted tasks on it through a static execute
 * method. The pool has as many core threads as there are processors, and it is created by the
 * holder class on the first getInstance or execute call.
 */
package app.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {

    private ThreadPoolExecutor executor;

    private BlockingQueue workQueue;

    private BackgroundExecutor() {
        workQueue = new LinkedBlockingQueue();
        int processorNum = Runtime.getRuntime().availableProcessors();
        // The work queue is unbounded, so extra tasks wait in the queue and the pool never grows
        // past processorNum threads, whatever the maximum is set to.
        this.executor = new ThreadPoolExecutor(processorNum, processorNum * 2, 10, TimeUnit.SECONDS, this.workQueue);
    }

    public static BackgroundExecutor getInstance() {
        return InstanceHolder.instance;
    }

    public static synchronized void execute(Runnable runnable) {
        getInstance().executor.execute(runnable);
    }

    private static abstract class InstanceHolder {
        private static final BackgroundExecutor instance = new BackgroundExecutor();
    }

}
