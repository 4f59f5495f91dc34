package com.pelbetor.dailycardioworkoutpaid;

/**
 * Posted 500 ms after a skip backward, which disables the same four buttons as a skip forward:
 * enables them again.
 */
public class SkipBackwardTask extends SkipForwardTask {

    public SkipBackwardTask(Exercise_Activity activity) {
        super(activity);
    }
}
