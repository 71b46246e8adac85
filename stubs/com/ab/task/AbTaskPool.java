// Stand-in for AndBase's AbTaskPool (not served by any registry): runs get() on a worker, then update() on the main thread.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbTaskPool {
    private static AbTaskPool instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private AbTaskPool() {
    }

    public static synchronized AbTaskPool getInstance() {
        if (instance == null) {
            instance = new AbTaskPool();
        }
        return instance;
    }

    public void execute(AbTaskItem item) {
        final AbTaskListener listener = item.listener;
        if (listener == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.get();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.update();
                    }
                });
            }
        });
    }
}
