package com.pelbetor.dailycardioworkoutpaid;

import static com.pelbetor.dailycardioworkoutpaid.WorkoutRun.idleFor;
import static com.pelbetor.dailycardioworkoutpaid.WorkoutRun.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Running, pausing, skipping and resuming the workouts. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    private static final String[] WORKOUT_2 = {"Cross Jacks", "Squat Jacks", "Squat Knee Ups",
            "Front Kicks", "Mountain Climber Hops", "Inchworm", "Floor To Ceiling Jumps", "Plank Jacks",
            "Speed Skaters", "Plank To Knee Taps"};

    @Before
    public void showExerciseNames() {
        prefs().edit().putBoolean("instructionsSettingKey", true).commit();
    }

    @Test
    public void fixedWorkoutRunsItsTenExercisesInOrderToTheCompletionScreen() {
        WorkoutRun run = WorkoutRun.launch("workoutSelectedExtra", 1);
        String[] countdown = {"READY", "READY", "SET", "SET", "GO", "GO"};
        for (String step : countdown) {
            run.tick(1);
            assertEquals(step, run.text(R.id.readySetGoLabel));
            assertTrue(run.shown(R.id.readySetGoLabel));
        }
        run.tick(1);
        assertFalse(run.shown(R.id.readySetGoLabel));
        assertEquals("30", run.text(R.id.exerciseTimeDisplay));
        run.tick(29);
        assertEquals("1", run.text(R.id.exerciseTimeDisplay));
        for (int exercise = 0; exercise < 10; exercise++) {
            if (exercise > 0) {
                run.tick(37);
            }
            assertEquals(WORKOUT_2[exercise], run.text(R.id.exerciseNameLabel));
            assertEquals((exercise + 1) + "/10", run.text(R.id.remainingExercisesDisplay));
        }
        run.tick(37);
        assertTrue(run.shown(R.id.workoutCompletedLayout));
        assertFalse(run.shown(R.id.pauseButton));

        WorkoutRun second = WorkoutRun.launch("workoutSelectedExtra", 1);
        assertFalse(second.shown(R.id.workoutCompletedLayout));
        assertEquals("Cross Jacks", second.text(R.id.exerciseNameLabel));
        second.tick(37);
        assertEquals("2/10", second.text(R.id.remainingExercisesDisplay));
    }

    @Test
    public void exercisesCount30_45Or60Seconds() {
        int[] seconds = {30, 45, 60};
        for (int length = 0; length < 3; length++) {
            WorkoutRun run = WorkoutRun.launch("workoutLengthExtra", length);
            run.tick(6);
            assertEquals("GO", run.text(R.id.readySetGoLabel));
            run.tick(1);
            assertEquals(String.valueOf(seconds[length]), run.text(R.id.exerciseTimeDisplay));
            run.tick(seconds[length] - 1);
            assertEquals("1/10", run.text(R.id.remainingExercisesDisplay));
            run.tick(1);
            assertEquals("2/10", run.text(R.id.remainingExercisesDisplay));
            assertEquals("READY", run.text(R.id.readySetGoLabel));
        }
    }

    @Test
    public void randomWorkoutRunsTenDifferentExercisesToTheCompletionScreen() {
        WorkoutRun run = WorkoutRun.launch("workoutSelectedExtra", 3);
        Set<String> names = new HashSet<>();
        for (int exercise = 1; exercise <= 10; exercise++) {
            assertEquals(exercise + "/10", run.text(R.id.remainingExercisesDisplay));
            names.add(run.text(R.id.exerciseNameLabel));
            run.tick(37);
        }
        assertEquals(10, names.size());
        assertTrue(run.shown(R.id.workoutCompletedLayout));
    }

    static final String[] ROUTINE_KEYS = {"buttonThirtyIntKey2", "buttonOneIntKey2",
            "buttonFifteenIntKey2", "buttonSevenIntKey2", "buttonTwentyTwoIntKey2", "buttonTwoIntKey2",
            "buttonNineteenIntKey2", "buttonElevenIntKey2", "buttonFourIntKey2", "buttonTwentySixIntKey2"};
    static final String[] ROUTINE = {"Scissor Jacks", "Jog In Place", "Mountain Climber Hops",
            "Plie Squat Hops", "Scissor Squat", "Jumping Jacks", "Speed Skaters", "Cross Jacks",
            "Butt Kickers", "Plank V Hops"};

    static void storeRoutine() {
        for (int position = 1; position <= 10; position++) {
            prefs().edit().putInt(ROUTINE_KEYS[position - 1], position).commit();
        }
        // Keys without the 2 belong to another routine.
        prefs().edit().putInt("buttonOneIntKey", 1).commit();
    }

    @Test
    public void customWorkoutRunsTheStoredRoutineInOrder() {
        storeRoutine();
        WorkoutRun run = WorkoutRun.launch("workoutSelectedExtra", 4, "workoutRoutineExtra", 1);
        for (int position = 1; position <= 10; position++) {
            assertEquals(ROUTINE[position - 1], run.text(R.id.exerciseNameLabel));
            assertEquals(position + "/10", run.text(R.id.remainingExercisesDisplay));
            run.tick(37);
        }
        assertTrue(run.shown(R.id.workoutCompletedLayout));
    }

    @Test
    public void partialWorkoutStartsAtTheGivenExerciseAndFollowsTheFixedOrder() {
        WorkoutRun run = WorkoutRun.launch("workoutSelectedExtra", 1, "startFromExerciseExtra", 18);
        assertEquals("Plank Jacks", run.text(R.id.exerciseNameLabel));
        assertEquals("8/10", run.text(R.id.remainingExercisesDisplay));
        run.tick(37);
        assertEquals("Speed Skaters", run.text(R.id.exerciseNameLabel));
        run.tick(37 * 2);
        assertTrue(run.shown(R.id.workoutCompletedLayout));
    }

    @Test
    public void pauseStopsTheRealTimerAndPlayResumesFromTheSameSecond() throws InterruptedException {
        WorkoutRun run = WorkoutRun.launch();
        run.tick(10);
        assertEquals("27", run.text(R.id.exerciseTimeDisplay));
        run.click(R.id.pauseButton);
        assertFalse(run.activity.skipForwardButton.isEnabled());
        idleFor(500);
        assertTrue(run.shown(R.id.playButton));
        assertFalse(run.shown(R.id.pauseButton));
        assertTrue(run.activity.skipForwardButton.isEnabled());
        Thread.sleep(1500);
        WorkoutRun.idle();
        assertEquals("27", run.text(R.id.exerciseTimeDisplay));

        run.activity.findViewById(R.id.playButton).performClick();
        assertTrue(run.shown(R.id.pauseButton));
        long deadline = System.currentTimeMillis() + 5000;
        while (run.text(R.id.exerciseTimeDisplay).equals("27") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            WorkoutRun.idle();
        }
        run.stopRealTimer();
        assertEquals("26", run.text(R.id.exerciseTimeDisplay));
    }

    @Test
    public void skipsInAFixedWorkout() {
        WorkoutRun run = WorkoutRun.launch("workoutSelectedExtra", 1);
        run.click(R.id.skipForwardButton);
        assertFalse(run.activity.pauseButton.isEnabled());
        idleFor(500);
        assertTrue(run.activity.pauseButton.isEnabled());
        assertEquals("Squat Jacks", run.text(R.id.exerciseNameLabel));
        assertEquals("READY", run.text(R.id.readySetGoLabel));
        // Once the exercise runs, back restarts it.
        run.tick(10);
        run.click(R.id.skipBackwardButton);
        assertFalse(run.activity.playButton.isEnabled());
        idleFor(500);
        assertTrue(run.activity.playButton.isEnabled());
        assertTrue(run.activity.skipBackwardButton.isEnabled());
        assertEquals("Squat Jacks", run.text(R.id.exerciseNameLabel));
        assertEquals(37, run.activity.counter);
        // During get-ready, back goes to the previous exercise; the first one restarts itself.
        run.tick(3);
        run.click(R.id.skipBackwardButton);
        idleFor(500);
        assertEquals("Cross Jacks", run.text(R.id.exerciseNameLabel));
        run.click(R.id.skipBackwardButton);
        idleFor(500);
        assertEquals("Cross Jacks", run.text(R.id.exerciseNameLabel));
        // A skip while paused resumes.
        run.click(R.id.pauseButton);
        idleFor(500);
        run.click(R.id.skipForwardButton);
        idleFor(500);
        assertTrue(run.shown(R.id.pauseButton));
        assertFalse(run.shown(R.id.playButton));
        for (int i = 0; i < 8; i++) {
            run.click(R.id.skipForwardButton);
            idleFor(500);
        }
        assertEquals("Plank To Knee Taps", run.text(R.id.exerciseNameLabel));
        run.click(R.id.skipForwardButton);
        assertTrue(run.shown(R.id.workoutCompletedLayout));
    }

    @Test
    public void skipsInRandomAndCustomWorkouts() {
        WorkoutRun random = WorkoutRun.launch("workoutSelectedExtra", 3);
        String first = random.text(R.id.exerciseNameLabel);
        random.click(R.id.skipForwardButton);
        idleFor(500);
        String second = random.text(R.id.exerciseNameLabel);
        assertNotEquals(first, second);
        assertEquals("2/10", random.text(R.id.remainingExercisesDisplay));
        random.tick(10);
        random.click(R.id.skipBackwardButton);
        idleFor(500);
        assertEquals(second, random.text(R.id.exerciseNameLabel));
        random.click(R.id.skipBackwardButton);
        idleFor(500);
        assertEquals(first, random.text(R.id.exerciseNameLabel));
        assertEquals("1/10", random.text(R.id.remainingExercisesDisplay));
        random.finishBySkipping();
        assertTrue(random.shown(R.id.workoutCompletedLayout));

        storeRoutine();
        WorkoutRun custom = WorkoutRun.launch("workoutSelectedExtra", 4, "workoutRoutineExtra", 1);
        custom.click(R.id.skipForwardButton);
        idleFor(500);
        custom.click(R.id.skipForwardButton);
        idleFor(500);
        assertEquals(ROUTINE[2], custom.text(R.id.exerciseNameLabel));
        custom.tick(10);
        custom.click(R.id.skipBackwardButton);
        idleFor(500);
        assertEquals(ROUTINE[2], custom.text(R.id.exerciseNameLabel));
        custom.click(R.id.skipBackwardButton);
        idleFor(500);
        assertEquals(ROUTINE[1], custom.text(R.id.exerciseNameLabel));
        assertEquals("2/10", custom.text(R.id.remainingExercisesDisplay));
        custom.click(R.id.skipBackwardButton);
        idleFor(500);
        custom.click(R.id.skipBackwardButton);
        idleFor(500);
        assertEquals(ROUTINE[0], custom.text(R.id.exerciseNameLabel));
        assertEquals("1/10", custom.text(R.id.remainingExercisesDisplay));
    }

    @Test
    public void aStoppedWorkoutResumesInANewActivityAtTheSameExerciseAndSecond() {
        WorkoutRun run = WorkoutRun.launch("workoutSelectedExtra", 1);
        run.tick(37 + 10);
        assertEquals("27", run.text(R.id.exerciseTimeDisplay));
        run.controller.pause().stop().destroy();

        WorkoutRun resumed = WorkoutRun.open(run.activity.getIntent());
        assertEquals("Squat Jacks", resumed.text(R.id.exerciseNameLabel));
        assertEquals("2/10", resumed.text(R.id.remainingExercisesDisplay));
        resumed.tick(1);
        assertEquals("26", resumed.text(R.id.exerciseTimeDisplay));
        resumed.tick(26 + 37 * 8);
        assertTrue(resumed.shown(R.id.workoutCompletedLayout));
        resumed.controller.pause().stop().destroy();

        WorkoutRun again = WorkoutRun.open(run.activity.getIntent());
        assertTrue(again.shown(R.id.workoutCompletedLayout));
        assertFalse(again.shown(R.id.pauseButton));
    }
}
