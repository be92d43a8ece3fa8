package com.symetia.config.proxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池代理: runs the blocking device calls one after another, off the main thread.
 */
public class ThreadPoolProxy {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
