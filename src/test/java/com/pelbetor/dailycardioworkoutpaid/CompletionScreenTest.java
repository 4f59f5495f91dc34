/*
 * Drives whole workouts through WorkoutRun and checks what the completion screen shows and starts:
 * calorie totals, the rate popup and promo on chosen completion counts, the link behind each
 * button, settings passed through Settings_Activity, and the Fit insert. Each test seeds the
 * default preferences first, because counts, weights and flags are read from them when a workout
 * starts or the activity resumes. Tasks such as the rate popup are posted, so a completion is
 * followed by idleFor before dialogs or inserts are checked.
 */
package com.pelbetor.dailycardioworkoutpaid;

import static com.pelbetor.dailycardioworkoutpaid.WorkoutRun.idleFor;
import static com.pelbetor.dailycardioworkoutpaid.WorkoutRun.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The completion screen: calories, the rate popup and promo, its buttons, Settings and Fit. */
@RunWith(RobolectricTestRunner.class)
public class CompletionScreenTest {

    /** A whole fixed workout of ten 30-second exercises: 300 counted seconds. */
    private static WorkoutRun completeWorkout() {
        // Each exercise takes 37 ticks, of which 30 are counted, so ten exercises need 370 ticks
        // before the completion layout appears.
        WorkoutRun run = WorkoutRun.launch();
        run.tick(370);
        assertTrue(run.shown(R.id.workoutCompletedLayout));
        return run;
    }

    /**
     * Workout, day and week totals, in the order the Arrays.toString checks compare them.
     */
    private static String[] calories(WorkoutRun run) {
        return new String[] {run.text(R.id.calorieThisWorkoutDisplay), run.text(R.id.calorieTodayDisplay),
                run.text(R.id.calorieThisWeekDisplay)};
    }

    private static void weigh(WorkoutRun run, int weight, boolean pounds) {
        // Pausing and resuming around the edit makes the activity redraw the totals from the new
        // weight, as the asserts after each call show.
        run.controller.pause();
        prefs().edit().putInt("weightSettingKey", weight).putBoolean("weightUnitPoundsKey", pounds)
                .putBoolean("weightUnitKilogramsKey", !pounds).commit();
        run.controller.resume();
    }

    @Test
    public void caloriesForThisWorkoutTodayAndThisWeek() {
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_YEAR);
        int week = today.get(Calendar.WEEK_OF_YEAR);
        // The saved day is the one before today, or 2 on day 1 so that it still differs, so
        // today's total starts afresh. The saved week is this week, so its 600 seconds carry over.
        prefs().edit().putBoolean("calorieSettingKey", true)
                .putInt("savedDayKey", day == 1 ? 2 : day - 1).putInt("savedDaySecondsKey", 600)
                .putInt("savedWeekKey", week).putInt("savedWeekSecondsKey", 600).commit();
        WorkoutRun run = completeWorkout();
        // Without a weight no calories can be worked out, so a dash and the note appear.
        assertEquals("-", run.text(R.id.calorieThisWorkoutDisplay));
        assertTrue(run.shown(R.id.calorieNote));

        // 150 lb burn 0.16788 a second: 300 s give 50, and the week's 900 s give 151.
        weigh(run, 150, true);
        assertEquals("[50, 50, 151]", Arrays.toString(calories(run)));
        assertFalse(run.shown(R.id.calorieNote));
        // 70 kg count as 154 lb.
        weigh(run, 70, false);
        assertEquals("[52, 52, 155]", Arrays.toString(calories(run)));

        weigh(run, 150, true);
        // Moving the saved week back one makes the next completion start a new week. The day now
        // holds 600 seconds and shows 101, while the week holds only the new 300 and shows 50.
        prefs().edit().putInt("savedWeekKey", week == 1 ? 2 : week - 1).commit();
        WorkoutRun second = completeWorkout();
        assertEquals("[50, 101, 50]", Arrays.toString(calories(second)));

        // With the calorie setting off, the figures and their title are hidden on the next resume.
        second.controller.pause();
        prefs().edit().putBoolean("calorieSettingKey", false).commit();
        second.controller.resume();
        assertFalse(second.shown(R.id.calorieThisWorkoutDisplay));
        assertFalse(second.shown(R.id.calorieTitle));
    }

    @Test
    public void ratePopupOnTheFifthCompletionAndTheAnalyticsOfEachCompletion() {
        // Starting from 3 completions, the first run below is the fourth and gets no popup; the
        // second is the fifth and does.
        prefs().edit().putInt("previousappversionkey", 11).putInt("numberOfCompletedWorkoutsKey", 3).commit();
        WorkoutRun.launch().finishBySkipping();
        // The popup is shown by a posted task, so the looper must move on before the popup can be
        // looked for.
        idleFor(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        WorkoutRun.launch().finishBySkipping();
        idleFor(1000);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        assertEquals("Like this app?", shadowOf(popup).getMessage().toString());
        // The negative button only closes the popup, so the rating key stays false.
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        WorkoutRun.idle();
        assertFalse(popup.isShowing());
        assertFalse(prefs().getBoolean("hasAlreadyRatedKey", false));

        // Each analytics event reaches the log under this tag as one message holding its
        // parameters.
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        assertTrue(events.contains("workoutsCompleted workouts=5"));
        assertTrue(events.contains("isSuperUser superUser=true"));
        assertTrue(events.contains("aWorkoutWasCompleted"));

        // A stored 9 makes the next run the tenth completion, which asks again. Its positive
        // button records the rating and starts the store intent checked below.
        prefs().edit().putInt("numberOfCompletedWorkoutsKey", 9).commit();
        WorkoutRun tenth = WorkoutRun.launch();
        tenth.finishBySkipping();
        idleFor(1000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WorkoutRun.idle();
        assertTrue(prefs().getBoolean("hasAlreadyRatedKey", false));
        Intent store = shadowOf(tenth.activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.pelbetor.dailycardioworkoutpaid",
                store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void promoOnTheSecondCompletionOpensInstagramAndCloses() {
        // One earlier completion makes this run the second, which shows the promo button rather
        // than the rate popup.
        prefs().edit().putInt("previousappversionkey", 11).putInt("numberOfCompletedWorkoutsKey", 1)
                .putInt("showInstagramButtonIntKey", 1).commit();
        WorkoutRun run = WorkoutRun.launch();
        run.finishBySkipping();
        idleFor(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(run.shown(R.id.instagramLargeButton));
        run.click(R.id.instagramLargeButton);
        assertEquals("https://www.instagram.com/examplestudio",
                shadowOf(run.activity).getNextStartedActivity().getDataString());
        // The close button hides both the promo and itself.
        run.click(R.id.closeButton);
        assertFalse(run.shown(R.id.instagramLargeButton));
        assertFalse(run.shown(R.id.closeButton));
    }

    /**
     * Clicks a button and returns the data URI of the intent it started, so each link can be
     * checked in one line.
     */
    private static String opens(WorkoutRun run, int button) {
        run.click(button);
        return shadowOf(run.activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void completionButtonsStartTheirIntents() {
        WorkoutRun run = WorkoutRun.launch();
        run.finishBySkipping();
        assertEquals("https://play.google.com/store/apps/details?id=com.pelbetor.dailycardioworkoutpaid",
                opens(run, R.id.rateButton));
        assertEquals("https://facebook.com/ExampleStudio", opens(run, R.id.facebookButton));
        assertEquals("https://www.instagram.com/examplestudio", opens(run, R.id.twitterButton));
        assertEquals("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid",
                opens(run, R.id.getFullButton));

        // Once the Facebook app is installed, the same button opens the page in the app instead of
        // on the web.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/123456789012345", opens(run, R.id.facebookButton));

        // Sharing wraps a send intent in a chooser, so the subject and text are read from the
        // wrapped intent.
        run.click(R.id.shareButton);
        Intent chooser = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Daily Cardio Workout", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I just finished my daily cardio workout.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Captures the intent that the settings button started and stops the workout screen as if it
     * were covered. It then builds Settings_Activity from that intent.
     */
    private static ActivityController<Settings_Activity> openSettings(WorkoutRun run) {
        run.click(R.id.settingsButton);
        Intent intent = shadowOf(run.activity).getNextStartedActivity();
        run.controller.pause().stop();
        return Robolectric.buildActivity(Settings_Activity.class, intent).setup();
    }

    /**
     * Pausing Settings_Activity stores its widgets; restarting and resuming the workout screen
     * then applies them.
     */
    private static void closeSettings(WorkoutRun run, ActivityController<Settings_Activity> settings) {
        settings.pause().stop().destroy();
        run.controller.restart().resume();
    }

    @Test
    public void settingsFromTheCompletionScreenAreStoredAndApplied() {
        WorkoutRun run = completeWorkout();
        ActivityController<Settings_Activity> settings = openSettings(run);
        Settings_Activity screen = settings.get();
        // With nothing stored, the weight field is empty, sound is on and kilograms is selected.
        assertEquals("", ((EditText) screen.findViewById(R.id.weightField)).getText().toString());
        assertTrue(((CheckBox) screen.findViewById(R.id.soundCheckBox)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.kilogramsButton)).isChecked());
        ((EditText) screen.findViewById(R.id.weightField)).setText("150");
        ((RadioButton) screen.findViewById(R.id.poundsButton)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.calorieCheckBox)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.instructionsCheckBox)).setChecked(true);
        closeSettings(run, settings);
        // 150 lb over the 300 counted seconds gives 50 calories, the same figure as in the calorie
        // test.
        assertEquals("50", run.text(R.id.calorieThisWorkoutDisplay));
        assertTrue(prefs().getBoolean("weightUnitPoundsKey", false));
        assertFalse(prefs().getBoolean("weightUnitKilogramsKey", true));

        settings = openSettings(run);
        screen = settings.get();
        assertEquals("150", ((EditText) screen.findViewById(R.id.weightField)).getText().toString());
        assertTrue(((RadioButton) screen.findViewById(R.id.poundsButton)).isChecked());
        ((EditText) screen.findViewById(R.id.weightField)).setText("");
        // Clearing the field stores 0, which brings back the dash.
        closeSettings(run, settings);
        assertEquals(0, prefs().getInt("weightSettingKey", -1));
        assertEquals("-", run.text(R.id.calorieThisWorkoutDisplay));

        // The instructions box ticked in Settings now shows the exercise name and hints on a new
        // workout.
        WorkoutRun next = WorkoutRun.launch("workoutSelectedExtra", 1);
        assertEquals("Cross Jacks", next.text(R.id.exerciseNameLabel));
        assertTrue(next.shown(R.id.hintsLabel));
    }

    @Test
    public void fitSyncInsertsEachWorkoutOnceAndTwoFailuresTurnItOff() {
        PackageInfo fit = new PackageInfo();
        fit.packageName = "com.google.android.apps.fitness";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fit);
        // Runs AsyncTask work inline, so the insert has happened by the time it is checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Emptied first so that the counts below start from zero.
        Fitness.HistoryApi.inserted.clear();
        prefs().edit().putBoolean("calorieSettingKey", true).putInt("weightSettingKey", 150)
                .putBoolean("weightUnitPoundsKey", true).commit();
        WorkoutRun run = WorkoutRun.launch();
        // Read before finishing so the inserted point can be checked to start at the workout's own
        // start time.
        long started = run.activity.workoutStartTime;
        run.finishBySkipping();
        idleFor(1000);
        assertEquals(1, Fitness.HistoryApi.inserted.size());
        DataPoint point = Fitness.HistoryApi.inserted.get(0);
        assertEquals(started, point.startMillis);
        assertTrue(point.endMillis >= started);
        assertEquals("calisthenics", point.getValue(Field.FIELD_ACTIVITY).toString());
        // The flag is cleared after the insert, which keeps a later showing of the same completion
        // from inserting again.
        assertFalse(prefs().getBoolean("hasNotYetPushedToGoogleFit", true));

        // The next workout from the launcher is inserted too, once, however often it is shown.
        run = WorkoutRun.launch();
        run.finishBySkipping();
        idleFor(1000);
        // Showing the completion again through pause and resume adds no insert, so the count stays
        // at 2.
        run.controller.pause().resume();
        idleFor(1000);
        assertEquals(2, Fitness.HistoryApi.inserted.size());

        // One failed connection leaves syncing on; a second failure, from another launch, turns it
        // off.
        run.activity.onConnectionFailed(new ConnectionResult(7, null));
        assertTrue(prefs().getBoolean("userwantstosyncfitkey", true));
        WorkoutRun.launch().activity.onConnectionFailed(new ConnectionResult(7, null));
        assertFalse(prefs().getBoolean("userwantstosyncfitkey", true));
    }
}
