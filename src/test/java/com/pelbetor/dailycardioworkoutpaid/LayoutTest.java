/*
 * Launches a workout on three screen shapes and reads back the margins and sizes set on the video,
 * its fade overlay and its border once the window has focus.
 */
package com.pelbetor.dailycardioworkoutpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The video, its border and its fade overlay, sized when the window first has focus. */
@RunWith(RobolectricTestRunner.class)
public class LayoutTest {

    /** Left and top margins, width and height. */
    private static String box(WorkoutRun run, int id) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) run.activity.findViewById(id).getLayoutParams();
        return Arrays.toString(new int[] {params.leftMargin, params.topMargin, params.width, params.height});
    }

    /**
     * Sizing waits for the first window focus, so the focus is sent before any box is read.
     */
    private static WorkoutRun laidOut() {
        WorkoutRun run = WorkoutRun.launch();
        run.controller.windowFocusChanged(true);
        return run;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void portraitCropsAWiderVideoAtTheSides() {
        WorkoutRun run = laidOut();
        // 4/3 of 360 dp is 480 dp wide and 270 dp high, 60 dp off each side; the border 5 dp more on each side.
        assertEquals("[-60, 0, 480, 270]", box(run, R.id.surfaceView));
        assertEquals("[-60, 0, 480, 270]", box(run, R.id.fadeView));
        assertEquals("[-65, 0, 490, 280]", box(run, R.id.borderButton));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void landscapeLetterboxesAboveAndBelow() {
        WorkoutRun run = laidOut();
        // 576 is 1024 at the video's 16:9 ratio, and (768 − 576) / 2 = 96 centres it vertically;
        // the border takes the same box here.
        assertEquals("[0, 96, 1024, 576]", box(run, R.id.surfaceView));
        assertEquals("[0, 96, 1024, 576]", box(run, R.id.borderButton));
        assertEquals(View.INVISIBLE, run.activity.findViewById(R.id.exerciseNameLabel).getVisibility());
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land")
    public void landscapeTooTallForTheScreenIsCentredSideways() {
        WorkoutRun run = laidOut();
        // At 360 high the video is 640 wide, and (800 − 640) / 2 = 80 centres it sideways.
        assertEquals("[80, 0, 640, 360]", box(run, R.id.surfaceView));
        assertEquals("[80, 0, 640, 360]", box(run, R.id.fadeView));
        assertFalse(run.shown(R.id.hintsLabel));
    }
}
