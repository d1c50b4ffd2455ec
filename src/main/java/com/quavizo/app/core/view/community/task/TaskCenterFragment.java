/*
 * A PlainFragment whose constructor passes only the label 任务中心 (task centre).
 */
package com.quavizo.app.core.view.community.task;

import com.quavizo.app.base.PlainFragment;

public class TaskCenterFragment extends PlainFragment {
    public TaskCenterFragment() {
        super("任务中心");
    }
}
