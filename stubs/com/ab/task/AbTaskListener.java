// Stand-in for AndBase's AbTaskListener (not served by any registry): work for a background task.
package com.ab.task;

public interface AbTaskListener {
    /** Runs on a worker thread. */
    void get();

    /** Runs on the main thread after get() returns. */
    void update();
}
