// Stand-in for AndBase's AbTaskItem (not served by any registry): one task handed to AbTaskPool.
package com.ab.task;

public class AbTaskItem {
    AbTaskListener listener;

    public void setListener(AbTaskListener listener) {
        this.listener = listener;
    }
}
