/*
 * Runs workouts with sound on and checks which raw sound each step handed to a player, then checks
 * which labels the instructions setting shows. lastCue turns the players' recorded data sources
 * back into resource names, so each assertion can name the cue by its file.
 */
package com.pelbetor.dailycardioworkoutpaid;

import static com.pelbetor.dailycardioworkoutpaid.WorkoutRun.idleFor;
import static com.pelbetor.dailycardioworkoutpaid.WorkoutRun.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/** The spoken cues and chimes, and what the instruction setting shows. */
@RunWith(RobolectricTestRunner.class)
public class CueAndInstructionTest {
    /**
     * The spoken names for the ten exercises of the workout chosen by extra 1, in the order the
     * workout plays them.
     */
    private static final String[] SPOKEN = {"soundcrossjacks", "soundsquatjacks", "soundsquatkneeups",
            "soundfrontkicks", "soundmountainclimberhops", "soundinchworm", "soundfloortoceilingjumps",
            "soundplankjacks", "soundspeedskaters", "soundplanktokneetaps"};

    /** The last sound file that a player was given. */
    private static String lastCue() throws Exception {
        // Each raw resource is opened to build the same kind of data source a player records,
        // keyed to its field name, so a recorded source can be matched to its file.
        Map<DataSource, String> names = new HashMap<>();
        for (java.lang.reflect.Field field : R.raw.class.getFields()) {
            try (AssetFileDescriptor file = RuntimeEnvironment.getApplication().getResources()
                    .openRawResourceFd(field.getInt(null))) {
                names.put(DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength()),
                        field.getName());
            }
        }
        // Walks back from the newest recorded source, so the latest sound cue is the one returned.
        for (int i = WorkoutRun.media.size() - 1; i >= 0; i--) {
            String name = names.get(WorkoutRun.media.get(i));
            if (name.startsWith("sound")) {
                return name;
            }
        }
        return null;
    }

    @Test
    public void spokenNamesChimesAndTheCompletionCue() throws Exception {
        prefs().edit().putBoolean("instructionsSettingKey", true).commit();
        WorkoutRun run = WorkoutRun.launch("workoutSelectedExtra", 1);
        // Each exercise speaks its name on its first tick and chimes high six ticks later. It then
        // runs 30 more ticks, 37 in all.
        for (String spoken : SPOKEN) {
            run.tick(1);
            assertEquals(spoken, lastCue());
            run.tick(6);
            assertEquals("soundchimehigh", lastCue());
            run.tick(30);
        }
        // The completion cue is played by a task posted 500 ms after the workout ends.
        idleFor(500);
        assertTrue(run.shown(R.id.workoutCompletedLayout));
        assertEquals("soundnewcompleted", lastCue());

        // With applause on, a workout ended by skipping plays the applause form of the completion
        // cue.
        prefs().edit().putBoolean("completionAudioWithApplauseKey", true).commit();
        WorkoutRun.launch("workoutSelectedExtra", 1).finishBySkipping();
        assertEquals("soundnewcompletedapplause", lastCue());

        prefs().edit().putBoolean("instructionsSettingKey", false).commit();
        // With instructions off, a plain chime replaces the spoken name. The completion cue
        // becomes the chime with applause, since the applause setting is still on.
        WorkoutRun plain = WorkoutRun.launch("workoutSelectedExtra", 1);
        plain.tick(1);
        assertEquals("soundchime", lastCue());
        plain.finishBySkipping();
        assertEquals("soundchimeapplause", lastCue());

        prefs().edit().putBoolean("soundsettingkey", false).commit();
        WorkoutRun silent = WorkoutRun.launch("workoutSelectedExtra", 1);
        // With sound off no player is given a file, so the count stays the same over seven ticks.
        int given = WorkoutRun.media.size();
        silent.tick(7);
        assertEquals(given, WorkoutRun.media.size());
    }

    @Test
    public void instructionsShowNameMusclesAndHintsOrTheWorkoutTitle() {
        prefs().edit().putBoolean("instructionsSettingKey", true).commit();
        WorkoutRun on = WorkoutRun.launch("workoutSelectedExtra", 1);
        assertEquals("Cross Jacks", on.text(R.id.exerciseNameLabel));
        assertEquals("• Legs\n• Butt\n• Upper Body", on.text(R.id.targetMusclesLabel));
        assertTrue(on.shown(R.id.targetMusclesLabel));
        assertFalse(on.shown(R.id.targetMusclesTwoLabel));
        assertTrue(on.text(R.id.hintsLabel).startsWith("-Feet shoulder width apart"));
        assertTrue(on.shown(R.id.hintsLabel));

        // Starting from a later exercise shows that exercise's muscles straight away.
        WorkoutRun five = WorkoutRun.launch("startFromExerciseExtra", 15);
        assertEquals("• Core\n• Obliques\n• Chest\n• Shoulders\n• Butt", five.text(R.id.targetMusclesLabel));

        // With instructions off, the name label shows the workout title and the muscles move to
        // the second label.
        prefs().edit().putBoolean("instructionsSettingKey", false).commit();
        WorkoutRun off = WorkoutRun.launch("workoutSelectedExtra", 1);
        assertEquals("Workout 2", off.text(R.id.exerciseNameLabel));
        assertEquals("• Legs\n• Butt\n• Upper Body", off.text(R.id.targetMusclesTwoLabel));
        assertTrue(off.shown(R.id.targetMusclesTwoLabel));
        assertFalse(off.shown(R.id.targetMusclesLabel));
        assertFalse(off.shown(R.id.hintsLabel));
        // After one exercise's 37 ticks, the second label shows the next exercise's muscles.
        off.tick(37);
        assertEquals("• Legs\n• Butt\n• Calves", off.text(R.id.targetMusclesTwoLabel));
    }
}
