package com.pelbetor.dailycardioworkoutpaid;

/**
 * Posted 500 ms after finishWorkout, when sequenceIndex is already 0, so playExerciseAudio picks
 * the completion cue.
 */
public class ResetWorkoutTask implements Runnable {
    private final Exercise_Activity activity;

    public ResetWorkoutTask(Exercise_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.soundEnabled) {
            activity.playExerciseAudio();
        }
    }
}
