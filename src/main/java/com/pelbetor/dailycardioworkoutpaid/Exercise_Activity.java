/*
 * Runs one timed exercise workout screen. A workout is ten exercises: a fixed block of the thirty
 * numbered exercises, random draws, or a saved custom routine. Each exercise shows a muted looping
 * video, name, muscle and hint labels, spoken cues and a per-second countdown. surfaceCreated
 * starts or resumes the workout, and startCountdownTimer schedules one of three timer tasks every
 * second. The tick methods step counter through ready, set, go and the exercise seconds, then call
 * the next-step method for the workout type. Every startX method sets sequenceIndex, the exercise
 * number 1 to 30 that the video, audio, name, hint and muscle tables all key on. Progress is saved
 * to the default SharedPreferences in onPause and onStop and read back in onCreate and
 * surfaceCreated; finishWorkout saves the counted seconds, shows calorie estimates and may push
 * the session to Google Fit.
 */
package com.pelbetor.dailycardioworkoutpaid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * The activity is itself the listener for clicks, both media players, the fade animations, the
 * video surface, audio focus and the Fit client. Each callback therefore tells its sources apart
 * by view id, or by comparing the player it receives with videoPlayer and audioPlayer. Most of its
 * state is plain fields shared by those callbacks, the timer-driven tick methods and the lifecycle
 * methods that save and restore progress.
 */
public class Exercise_Activity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, Animation.AnimationListener,
        SurfaceHolder.Callback, AudioManager.OnAudioFocusChangeListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Plays the current exercise clip muted and looping into surfaceHolder. surfaceDestroyed,
     * onDestroy and finishWorkout release it and set it to null. A null value is what makes
     * resumeWorkout call loadExerciseVideo to build a fresh player rather than restart the old
     * one.
     */
    private MediaPlayer videoPlayer;
    /**
     * One player shared by the exercise narration, the plain and applause chimes and the high
     * start chime. Each new sound resets it first, so a sound still playing is cut off by the next
     * one. onStop and onDestroy release it and set it to null, and the next sound then creates a
     * new player.
     */
    private MediaPlayer audioPlayer;
    /**
     * Held only while a data source is being set. The descriptor is closed as soon as
     * setDataSource returns, which the MediaPlayer API permits because the player keeps its own
     * reference to the data.
     */
    private AssetFileDescriptor videoFileDescriptor;
    private AssetFileDescriptor audioFileDescriptor;
    /**
     * Reassigned from the default SharedPreferences at the top of most methods that read settings.
     * updateExerciseName and updateTargetMuscles read it without reassigning, so they rely on
     * onCreate having assigned it first.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Created in onCreate on the main thread. Every runnable posted to it with postDelayed
     * therefore runs on the UI thread, where views may be changed.
     */
    private Handler handler;
    private ProgressBar spinner;
    /**
     * A java.util.Timer cannot take new tasks once cancelled, so startCountdownTimer cancels and
     * purges the old one and always creates a fresh instance. pauseWorkout, finishWorkout, onStop
     * and onDestroy cancel it so that no further ticks arrive.
     */
    private Timer countdownTimer;
    private AudioManager audioManager;
    private ImageButton instagramLargeButton;
    private Button closeButton;
    ImageButton pauseButton;
    ImageButton playButton;
    ImageButton skipForwardButton;
    ImageButton skipBackwardButton;
    private RelativeLayout workoutCompletedLayout;
    /**
     * Loaded from and stored back to "numberOfCompletedWorkoutsKey" in finishWorkout. Its value
     * after the increment decides which rating or promotion prompt appears.
     */
    private int numberOfCompletedWorkouts;
    private Button rateButton;
    private Button facebookButton;
    private Button twitterButton;
    private Button shareButton;
    private Button settingsButton;
    private Button getFullButton;
    private TextView calorieThisWorkoutTitle;
    private TextView calorieTodayTitle;
    private TextView calorieThisWeekTitle;
    private TextView calorieThisWorkoutDisplay;
    private TextView calorieTodayDisplay;
    private TextView calorieThisWeekDisplay;
    private TextView calorieNote;
    private TextView calorieTitle;
    private TextView exerciseTimeDisplay;
    private TextView remainingExercisesDisplay;
    TextView readySetGoLabel;
    private TextView exerciseNameLabel;
    private TextView targetMusclesLabel;
    private TextView targetMusclesTwoLabel;
    private TextView hintsLabel;
    private ImageView borderButton;
    private ImageView fadeView;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Taken from the "workoutLengthExtra" intent extra. Values 0, 1 and 2 give 30, 45 and 60
     * counted exercise seconds, and counter restarts at 37, 52 and 67 so that six get-ready ticks
     * come first. Any other value matches none of the reset branches, so counter is left
     * untouched.
     */
    private int workoutLength;
    /**
     * Taken from "workoutSelectedExtra". Values 0, 1 and 2 are the fixed workouts that begin at
     * exercises 1, 11 and 21, 3 is the random workout and 4 the custom one. The field stays at its
     * default 0 when the extra is missing.
     */
    private int workoutSelected;
    /**
     * Selects which saved custom routine loadCustomRoutine reads: 0 uses the keys with no suffix,
     * 1 the keys ending in 2, and 2 those ending in 3.
     */
    private int workoutRoutine;
    /**
     * Exercise number 1 to 30 that a partial workout begins with. surfaceCreated passes it to
     * startExerciseNumber when partialWorkoutPending is set.
     */
    private int startFromExercise;
    private Bundle intentExtras;
    /**
     * False until the first onWindowFocusChanged, which sizes the video area once. Later focus
     * changes skip the layout because this is then true.
     */
    private boolean layoutDone;
    private boolean calorieSettingEnabled;
    boolean soundEnabled;
    private boolean startAudioEnabled;
    /**
     * Read from "completeworkoutkey", default true, in surfaceCreated. While isRunning is false,
     * this flag or partialWorkoutPending starts a new workout. Both are then cleared and
     * committed, so the next surfaceCreated resumes instead of restarting.
     */
    private boolean completeWorkoutPending;
    private boolean partialWorkoutPending;
    /**
     * Saved as "isrunningkey": set true when surfaceCreated starts a workout and false in
     * finishWorkout. onPause and onStop save the whole position only while it is true.
     * surfaceCreated uses it to choose resuming over starting.
     */
    private boolean isRunning;
    /**
     * Persisted as "workoutiscompletekey" and set true in finishWorkout; every startX method sets
     * it back to false. surfaceCreated shows the completion screen when it is true and no workout
     * is running or pending.
     */
    private boolean workoutComplete;
    /**
     * Read in onStart on every return to the screen. When false, the name label shows the workout
     * title instead of the exercise name, every cue becomes a chime, hints are hidden in portrait,
     * and the muscle list goes to targetMusclesTwoLabel.
     */
    private boolean showInstructions;
    private RelativeLayout exerciseLayout;
    private ScrollView scrollView;
    /**
     * Current exercise number 1 to 30, written by each startX method before the labels and video
     * are refreshed. 0 means no exercise is active, either before the first start or after
     * finishWorkout. In a fixed workout it also gives the position, since the blocks run 1–10,
     * 11–20 and 21–30.
     */
    private int sequenceIndex;
    /**
     * Position 1 to 10 in a random workout, raised by startNextRandomExercise; reaching 11
     * finishes the workout. startPreviousExercise lowers it by one for each step back.
     */
    private int randomSequenceNumber;
    /**
     * Position 1 to 10 in a custom workout. startNextCustomExercise raises it and finishes on 11;
     * startPreviousExercise lowers it before that method raises it again.
     */
    private int customSequenceNumber;
    /**
     * Position in the current exercise cycle, covering the get-ready ticks and the exercise
     * seconds. Each tick method reads it to pick the phase. It is restored from "counterintkey"
     * when a running workout resumes.
     */
    int counter;
    Random unusedRandom;
    Random random;
    /**
     * Exercise numbers drawn for random positions 1 to 10. Draws are always 1 to 30, so 0 marks a
     * position not yet drawn or cleared by startPreviousExercise. The exclusion checks in
     * pickRandomExercise therefore never collide with an empty slot.
     */
    private int randomNumberOne;
    private int randomNumberTwo;
    private int randomNumberThree;
    private int randomNumberFour;
    private int randomNumberFive;
    private int randomNumberSix;
    private int randomNumberSeven;
    private int randomNumberEight;
    private int randomNumberNine;
    private int randomNumberTen;
    /**
     * Position 1 to 10 that the chosen custom routine gives exercise N, where N is the number word
     * in the field name. 0, the default when the key is missing, matches no position, so that
     * exercise is left out of the routine.
     */
    private int buttonOneInt;
    private int buttonTwoInt;
    private int buttonThreeInt;
    private int buttonFourInt;
    private int buttonFiveInt;
    private int buttonSixInt;
    private int buttonSevenInt;
    private int buttonEightInt;
    private int buttonNineInt;
    private int buttonTenInt;
    private int buttonElevenInt;
    private int buttonTwelveInt;
    private int buttonThirteenInt;
    private int buttonFourteenInt;
    private int buttonFifteenInt;
    private int buttonSixteenInt;
    private int buttonSeventeenInt;
    private int buttonEighteenInt;
    private int buttonNineteenInt;
    private int buttonTwentyInt;
    private int buttonTwentyOneInt;
    private int buttonTwentyTwoInt;
    private int buttonTwentyThreeInt;
    private int buttonTwentyFourInt;
    private int buttonTwentyFiveInt;
    private int buttonTwentySixInt;
    private int buttonTwentySevenInt;
    private int buttonTwentyEightInt;
    private int buttonTwentyNineInt;
    private int buttonThirtyInt;
    private boolean donkeyKickPlayedBoth;
    private boolean fireHydrantPlayedBoth;
    private boolean oneLegBridgePlayedBoth;
    /**
     * Label texts restored from preferences. A resumed workout can then show the previous
     * position, name, muscles and hints before the next exercise refresh rewrites them.
     */
    private String exercisesRemaining;
    private String exerciseName;
    private String targetMuscles;
    private String targetMuscles2;
    private String hints;
    /**
     * Exercise seconds counted by the tick methods, only in the exercise phase and never during
     * ready, set or go. It is reset to 0 when a workout starts, saved with the progress, and added
     * to the day and week totals by saveWorkoutSeconds.
     */
    private int secondsOfWorkoutCompleted;
    /**
     * Body weight in pounds or kilograms according to the two unit flags. 0 means not entered,
     * which makes updateCalorieDisplay show placeholders instead of numbers.
     */
    private int weightSetting;
    private boolean weightInPounds;
    private boolean weightInKilograms;

    /**
     * Set to the current time in every surfaceCreated. FitInsertTask uses it as the start of the
     * activity segment it records, which ends at the moment of the insert.
     */
    long workoutStartTime;
    /**
     * Built once by buildFitnessClient. surfaceDestroyed disconnects it when it is connected or
     * still connecting.
     */
    GoogleApiClient fitnessClient = null;

    /**
     * Once true, onConnectionFailed returns before starting another resolution. Only one
     * resolution screen is therefore launched for the life of this activity instance.
     */
    private boolean fitResolving = false;
    /**
     * Set when onConnectionFailed launches a resolution screen. onResume retries the Fit sync only
     * while it is true, and surfaceCreated clears it.
     */
    private boolean fitResolutionStarted;

    /**
     * Each task is created once and kept in a field, so the same instance is posted every time.
     * The tasks receive this activity in their constructors.
     */
    private Runnable textUpdateTaskRunnable = new TextUpdateTask(this);

    private Runnable nextExerciseTaskRunnable = new NextExerciseTask(this);

    private Runnable timerTickTaskRunnable = new TimerTickTask(this);

    private Runnable ratePopupTaskRunnable = new RatePopupTask(this);

    private Runnable resetWorkoutTaskRunnable = new ResetWorkoutTask(this);

    private Runnable skipBackwardTaskRunnable = new SkipBackwardTask(this);

    private Runnable skipForwardTaskRunnable = new SkipForwardTask(this);

    private Runnable pauseWorkoutTaskRunnable = new PauseWorkoutTask(this);

    private Runnable fitSyncTaskRunnable = new FitSyncTask(this);

    /**
     * Records that the user chose to rate, so the rating prompts in finishWorkout are not offered
     * again. It then opens this package's listing in whichever store the application object
     * reports. When neither store flag is set, only the preference is written.
     */
    final void rateApp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("hasAlreadyRatedKey", true);
        preferencesEditor.commit();

        if (AApplication.getInstance().isGooglePlay) {
            // Restricting the intent to the store app's package makes startActivity throw
            // ActivityNotFoundException when that app is missing. The catch resends the same web
            // address with no package, so any app that handles it, such as a browser, can open it.
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                intent.setPackage("com.android.vending");
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
            }
        } else if (AApplication.getInstance().isAmazon) {
            // This store is reached through its own URI scheme, with the package name as the query
            // value.
            Uri uri = Uri.parse("amzn://apps/android?p=" + getBaseContext().getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

    }

    /**
     * Starts exercise 18, following the same steps as every startX method. The fade overlay
     * animation starts first, and audio focus is requested for the coming cue. sequenceIndex is
     * written before the four update calls and loadExerciseVideo because each of them reads it to
     * pick its text or clip. Resetting workoutComplete stops a saved completion flag from sending
     * the next surfaceCreated to the completion screen.
     */
    private void startPlankJacks() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 18;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 8. startNextExercise reaches it from index 7, and startSequenceExercise steps back
     * to it from index 9.
     */
    private void startSkiHops() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 8;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 11 opens the second fixed block, so surfaceCreated starts workout 1 here.
     * startNextExercise never reaches it, since index 10 finishes the first block.
     * startSequenceExercise starts it for both index 11 and 12.
     */
    private void startCrossJacks() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 11;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Both fades report to onAnimationEnd, which sets fadeView invisible as soon as either one
     * finishes.
     */
    private void fadeInView() {
        fadeView.startAnimation(fadeInAnimation);
    }

    /**
     * Run on the last counted exercise second, right after the tick method makes the overlay
     * visible; onAnimationEnd hides it again at the end.
     */
    private void fadeOutView() {
        fadeView.startAnimation(fadeOutAnimation);
    }

    /**
     * Exercise 15. It is reached forward from index 14 and backward from index 16.
     */
    private void startMountainClimberHops() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 15;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 5. It is reached forward from index 4 and backward from index 6.
     */
    private void startMountainClimberPulls() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 5;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 1, where fixed workout 0 begins. Stepping back from index 1 or 2 lands here. Its
     * clip name is also loadExerciseVideo's default when sequenceIndex matches no case.
     */
    private void startJogInPlace() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 1;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 14. It is reached forward from index 13 and backward from index 15.
     */
    private void startFrontKicks() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 14;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 4. It is reached forward from index 3 and backward from index 5.
     */
    private void startButtKickers() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 4;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Chooses the system UI flags by store build and device. Fullscreen hides the status bar on
     * API 16 and later. Devices whose Build.MANUFACTURER equals the checked string get the visible
     * flag instead. It runs in onCreate and again in onResume, so the flags are reapplied after
     * every return to the screen.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    private void applyImmersiveMode() {
        if (AApplication.getInstance().isGooglePlay) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else if (AApplication.getInstance().isAmazon) {
            if (Build.MANUFACTURER.equals("Amazon")) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    // Moves on to the next exercise of the fixed workouts; the last one of each block of ten finishes the workout.
    private void startNextExercise() {
        // Each case starts exercise sequenceIndex + 1; for example, index 14 starts Mountain
        // Climber Hops, which writes 15. Index 0 and values above 30 match no case, so nothing
        // starts. Only the fixed workouts come here: tickStandardWorkout at counter 0, and
        // skipForward when workoutSelected is 0, 1 or 2.
        switch (sequenceIndex) {
            case 1:
                startJumpingJacks();
                break;
            case 2:
                startKneeUps();
                break;
            case 3:
                startButtKickers();
                break;
            case 4:
                startMountainClimberPulls();
                break;
            case 5:
                startOneEightyJumps();
                break;
            case 6:
                startPlieSquatHops();
                break;
            case 7:
                startSkiHops();
                break;
            case 8:
                startShufflePunches();
                break;
            case 9:
                startJumpRope();
                break;
            case 10:
                finishWorkout();
                break;
            case 11:
                startSquatJacks();
                break;
            case 12:
                startSquatKneeUps();
                break;
            case 13:
                startFrontKicks();
                break;
            case 14:
                startMountainClimberHops();
                break;
            case 15:
                startInchworm();
                break;
            case 16:
                startFloorToCeilingJumps();
                break;
            case 17:
                startPlankJacks();
                break;
            case 18:
                startSpeedSkaters();
                break;
            case 19:
                startPlankToKneeTaps();
                break;
            case 20:
                finishWorkout();
                break;
            case 21:
                startScissorSquat();
                break;
            case 22:
                startBurpees();
                break;
            case 23:
                startPunchAndDuck();
                break;
            case 24:
                startLateralJumpPlusKnee();
                break;
            case 25:
                startPlankVHops();
                break;
            case 26:
                startSeatedBicyclePunches();
                break;
            case 27:
                startSwitchFootRunners();
                break;
            case 28:
                startToadHops();
                break;
            case 29:
                startScissorJacks();
                break;
            case 30:
                finishWorkout();
                break;
        }
    }

    /**
     * Exercise 19. It is reached forward from index 18 and backward from index 20.
     */
    private void startSpeedSkaters() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 19;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 9. It is reached forward from index 8 and backward from index 10.
     */
    private void startShufflePunches() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 9;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Freezes the workout where it is. The video pauses if playing and the timer is cancelled, so
     * counter keeps its value for resumeWorkout. The pause button calls it, and so do onPause and
     * onStop, which save progress right after it.
     */
    private void pauseWorkout() {
        resetSpinnerRotation();
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
        }
        // The skip and pause buttons are disabled before the 500 ms delay, so taps on them in that
        // window are not handled. pauseWorkoutTaskRunnable then runs on the main thread through
        // handler.
        skipBackwardButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        pauseButton.setEnabled(false);
        exerciseLayout.setKeepScreenOn(false);
        handler.postDelayed(pauseWorkoutTaskRunnable, 500);
    }

    /**
     * Sets the RotateDrawable's end angle back to 0, undoing the 360 that startSpinner sets, so
     * the spinner no longer sweeps a full turn. The indeterminate drawable must be a
     * RotateDrawable, including the ones the setSpinner methods swap in; otherwise the cast throws
     * ClassCastException.
     */
    final void resetSpinnerRotation() {
        ((RotateDrawable) spinner.getIndeterminateDrawable()).setToDegrees(0);
    }

    /**
     * Restarts from the frozen state. A player still alive resumes where it paused, while one
     * released by surfaceDestroyed is null and is rebuilt from sequenceIndex. counter is not
     * reset, so the countdown continues from the paused value once startCountdownTimer delivers
     * its first tick a second later. With sequenceIndex 0 no exercise is active, so no timer is
     * started.
     */
    private void resumeWorkout() {
        startSpinner();
        if (videoPlayer != null) {
            videoPlayer.start();
        } else {
            loadExerciseVideo();
        }
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        exerciseLayout.setKeepScreenOn(true);
        if (sequenceIndex != 0) {
            startCountdownTimer();
        }
    }

    /**
     * Plays the cue for a new exercise through audioPlayer. The tick methods call it on the first
     * tick after a reset (counter 36, 51 or 66) when sound is on. The clip name depends on
     * showInstructions, sequenceIndex and the applause setting, and reflection turns it into a raw
     * resource id. Any failure is logged or swallowed and leaves the screen silent.
     */
    final void playExerciseAudio() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String fileName = null;
        // Without instructions, every exercise gets the same chime. Index 0, meaning no exercise
        // is active, gets the chime with applause when "completionAudioWithApplauseKey" is set.
        if (showInstructions == false) {
            if (sequenceIndex == 0) {
                if (preferences.getBoolean("completionAudioWithApplauseKey", false)) {
                    fileName = "soundchimeapplause";
                } else {
                    fileName = "soundchime";
                }
            } else {
                fileName = "soundchime";
            }
        } else {
            // With instructions, the index names a spoken clip; index 11, for example, plays
            // "soundcrossjacks". An index outside 0 to 30 leaves fileName null, so the reflective
            // lookup throws and the last catch ignores it.
            switch (sequenceIndex) {
                case 0:
                    if (preferences.getBoolean("completionAudioWithApplauseKey", false)) {
                        fileName = "soundnewcompletedapplause";
                    } else {
                        fileName = "soundnewcompleted";
                    }
                    break;
                case 1:
                    fileName = "soundjoginplace";
                    break;
                case 2:
                    fileName = "soundjumpingjacks";
                    break;
                case 3:
                    fileName = "soundkneeups";
                    break;
                case 4:
                    fileName = "soundbuttkickers";
                    break;
                case 5:
                    fileName = "soundmountainclimberpulls";
                    break;
                case 6:
                    fileName = "soundoneeightyjumps";
                    break;
                case 7:
                    fileName = "soundpliesquathops";
                    break;
                case 8:
                    fileName = "soundskihops";
                    break;
                case 9:
                    fileName = "soundshufflepunches";
                    break;
                case 10:
                    fileName = "soundjumprope";
                    break;
                case 11:
                    fileName = "soundcrossjacks";
                    break;
                case 12:
                    fileName = "soundsquatjacks";
                    break;
                case 13:
                    fileName = "soundsquatkneeups";
                    break;
                case 14:
                    fileName = "soundfrontkicks";
                    break;
                case 15:
                    fileName = "soundmountainclimberhops";
                    break;
                case 16:
                    fileName = "soundinchworm";
                    break;
                case 17:
                    fileName = "soundfloortoceilingjumps";
                    break;
                case 18:
                    fileName = "soundplankjacks";
                    break;
                case 19:
                    fileName = "soundspeedskaters";
                    break;
                case 20:
                    fileName = "soundplanktokneetaps";
                    break;
                case 21:
                    fileName = "soundfootballruns";
                    break;
                case 22:
                    fileName = "soundscissorsquat";
                    break;
                case 23:
                    fileName = "soundburpees";
                    break;
                case 24:
                    fileName = "soundpunchandduck";
                    break;
                case 25:
                    fileName = "soundlateraljumpplusknee";
                    break;
                case 26:
                    fileName = "soundplankvhops";
                    break;
                case 27:
                    fileName = "soundseatedbicyclepunches";
                    break;
                case 28:
                    fileName = "soundswitchfootrunners";
                    break;
                case 29:
                    fileName = "soundtoadhops";
                    break;
                case 30:
                    fileName = "soundscissorjacks";
                    break;
            }
        }
        boolean audio_set = false;
        try {

            // Create a new MediaPlayer Object
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            } else {
                // reset() returns the player to the idle state, the only state in which
                // setDataSource may be called. A player that has finished, or is still playing the
                // previous cue, can therefore be reused, and the earlier sound stops.
                audioPlayer.reset();
            }
            // STREAM_MUSIC matches setVolumeControlStream in onCreate, so the hardware volume keys
            // change the cue volume while this screen is shown.
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The raw resource id is looked up by its field name
            int audioID = R.raw.class.getField(fileName).getInt(null);
            // openRawResourceFd gives a descriptor for the whole package file plus the offset and
            // length of this raw resource inside it. That is why all three values are passed to
            // setDataSource.
            audioFileDescriptor = getResources().openRawResourceFd(audioID);
            audioPlayer.setDataSource(audioFileDescriptor.getFileDescriptor(),
                    audioFileDescriptor.getStartOffset(),
                    audioFileDescriptor.getLength());
            audioFileDescriptor.close();
            audio_set = true;
        } catch (IOException e) {
            Log.d("TAG", "audioMediaPlayer create failed 1:", e);
        } catch (IllegalArgumentException e) {
            Log.d("TAG", "audioMediaPlayer create failed 2:", e);
        } catch (SecurityException e) {
            Log.d("TAG", "audioMediaPlayer create failed 3:", e);
        } catch (Exception e) {

        }
        // Only a fully set data source is prepared. prepareAsync returns at once, onPrepared
        // starts playback when the player is ready, and onCompletion then gives audio focus back.
        if (audio_set) {
            audioPlayer.setVolume(1.0f, 1.0f);
            audioPlayer.setOnPreparedListener(this);
            audioPlayer.setOnErrorListener(this);
            audioPlayer.setOnCompletionListener(this);
            audioPlayer.prepareAsync();
        }

    }

    /**
     * Plays the high chime at the first exercise second (counter 30, 45 or 60 by length) when
     * sound and the start-audio setting are both on. It uses the same reset-and-prepare steps as
     * playExerciseAudio. Because it shares audioPlayer, a narration still playing at that moment
     * is cut off.
     */
    private void playHighChime() {
        String fileName = "soundchimehigh";
        boolean audio_set = false;
        try {

            // Create a new MediaPlayer Object
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            } else {
                audioPlayer.reset();
            }
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The raw resource id is looked up by its field name
            int audioID = R.raw.class.getField(fileName).getInt(null);
            audioFileDescriptor = getResources().openRawResourceFd(audioID);
            audioPlayer.setDataSource(audioFileDescriptor.getFileDescriptor(),
                    audioFileDescriptor.getStartOffset(),
                    audioFileDescriptor.getLength());
            audioFileDescriptor.close();
            audio_set = true;
        } catch (IOException e) {
            Log.d("TAG", "audioMediaPlayer create failed 1:", e);
        } catch (IllegalArgumentException e) {
            Log.d("TAG", "audioMediaPlayer create failed 2:", e);
        } catch (SecurityException e) {
            Log.d("TAG", "audioMediaPlayer create failed 3:", e);
        } catch (Exception e) {

        }
        if (audio_set) {
            audioPlayer.setVolume(1f, 1f);
            audioPlayer.setOnPreparedListener(this);
            audioPlayer.setOnErrorListener(this);
            audioPlayer.setOnCompletionListener(this);
            audioPlayer.prepareAsync();
        }

    }

    /**
     * Loads the clip for sequenceIndex into videoPlayer; onPrepared starts it. The name defaults
     * to the first exercise's clip, so index 0 or any value outside 1 to 30 loads that one. Every
     * exception is swallowed, so a missing clip simply leaves no new video playing.
     */
    private void loadExerciseVideo() {
        String fileName = "joginplace";

        switch (sequenceIndex) {
            case 1:
                fileName = "joginplace";
                break;
            case 2:
                fileName = "jumpingjacks";
                break;
            case 3:
                fileName = "kneeups";
                break;
            case 4:
                fileName = "buttkickers";
                break;
            case 5:
                fileName = "mountainclimberpulls";
                break;
            case 6:
                fileName = "oneeightyjumps";
                break;
            case 7:
                fileName = "pliesquathops";
                break;
            case 8:
                fileName = "skihops";
                break;
            case 9:
                fileName = "shufflepunches";
                break;
            case 10:
                fileName = "jumprope";
                break;
            case 11:
                fileName = "crossjacks";
                break;
            case 12:
                fileName = "squatjacks";
                break;
            case 13:
                fileName = "squatkneeups";
                break;
            case 14:
                fileName = "frontkicks";
                break;
            case 15:
                fileName = "mountainclimberhops";
                break;
            case 16:
                fileName = "inchworm";
                break;
            case 17:
                fileName = "floortoceilingjumps";
                break;
            case 18:
                fileName = "plankjacks";
                break;
            case 19:
                fileName = "speedskaters";
                break;
            case 20:
                fileName = "planktokneetaps";
                break;
            case 21:
                fileName = "cardiofootballruns";
                break;
            case 22:
                fileName = "cardioscissorsquat";
                break;
            case 23:
                fileName = "cardioburpees";
                break;
            case 24:
                fileName = "cardiopunchandduck";
                break;
            case 25:
                fileName = "cardiolateraljumpplusknee";
                break;
            case 26:
                fileName = "cardioplankvhops";
                break;
            case 27:
                fileName = "cardioseatedbicyclepunches";
                break;
            case 28:
                fileName = "cardioswitchfootrunners";
                break;
            case 29:
                fileName = "cardiotoadhops";
                break;
            case 30:
                fileName = "cardioscissorjacks";
                break;
        }
        boolean video_set = false;
        try {

            // Create a new MediaPlayer Object
            if (videoPlayer == null) {
                videoPlayer = new MediaPlayer();
            } else {
                // reset() returns the existing player to idle so the next clip can be set without
                // building a new player. The first exercise start happens inside surfaceCreated,
                // so surfaceHolder already has a surface when setDisplay is called.
                videoPlayer.reset();
            }

            // Set the movie file as the data source
            int videoID = R.raw.class.getField(fileName).getInt(null);
            videoFileDescriptor = getResources().openRawResourceFd(videoID);
            videoPlayer.setDataSource(videoFileDescriptor.getFileDescriptor(),
                    videoFileDescriptor.getStartOffset(),
                    videoFileDescriptor.getLength());
            videoFileDescriptor.close();
            video_set = true;
        } catch (Exception e) {

        }
        if (video_set) {
            try {
                // Looping keeps the clip repeating for the whole exercise, and volume 0 leaves all
                // sound to audioPlayer. Because of the looping, this player never reaches
                // completion, and no completion listener is registered on it.
                videoPlayer.setLooping(true);
                videoPlayer.setVolume(0f, 0f);
                // Set the Surface holder to indicate where the video is displayed
                videoPlayer.setDisplay(surfaceHolder);
                videoPlayer.setOnPreparedListener(this);
                videoPlayer.setOnErrorListener(this);
                videoPlayer.prepareAsync();
            } catch (Exception e) {

            }

        }

    }

    /**
     * Steps back one exercise, using whichever position tracking the workout type has.
     * skipBackward calls it when the get-ready phase is still early, after it has already reset
     * the countdown.
     */
    private void startPreviousExercise() {
        if (workoutSelected == 4) {
            // startNextCustomExercise() adds one again, so step back by two
            if (customSequenceNumber == 1) {
                customSequenceNumber = customSequenceNumber - 1;
            } else {
                customSequenceNumber = customSequenceNumber - 2;
            }
            startNextCustomExercise();
        } else if (workoutSelected == 3) {
            // Random workouts find the current position by the last nonzero pick, clear it and
            // replay the one before. Example: with picks 7, 19 and 3 at positions 1 to 3,
            // randomNumberThree becomes 0, randomSequenceNumber goes from 3 to 2, and exercise 19
            // starts. The next forward step draws a fresh exercise for position 3. With only the
            // first pick set, that exercise restarts and the position stays 1.
            if (randomNumberTen > 0) {
                randomNumberTen = 0;
                randomSequenceNumber = randomSequenceNumber - 1;
                startExerciseNumber(randomNumberNine, true);
            } else if (randomNumberNine > 0) {
                randomNumberNine = 0;
                randomSequenceNumber = randomSequenceNumber - 1;
                startExerciseNumber(randomNumberEight, true);
            } else if (randomNumberEight > 0) {
                randomNumberEight = 0;
                randomSequenceNumber = randomSequenceNumber - 1;
                startExerciseNumber(randomNumberSeven, true);
            } else if (randomNumberSeven > 0) {
                randomNumberSeven = 0;
                randomSequenceNumber = randomSequenceNumber - 1;
                startExerciseNumber(randomNumberSix, true);
            } else if (randomNumberSix > 0) {
                randomNumberSix = 0;
                randomSequenceNumber = randomSequenceNumber - 1;
                startExerciseNumber(randomNumberFive, true);
            } else if (randomNumberFive > 0) {
                randomNumberFive = 0;
                randomSequenceNumber = randomSequenceNumber - 1;
                startExerciseNumber(randomNumberFour, true);
            } else if (randomNumberFour > 0) {
                randomNumberFour = 0;
                randomSequenceNumber = randomSequenceNumber - 1;
                startExerciseNumber(randomNumberThree, true);
            } else if (randomNumberThree > 0) {
                randomNumberThree = 0;
                randomSequenceNumber = randomSequenceNumber - 1;
                startExerciseNumber(randomNumberTwo, true);
            } else if (randomNumberTwo > 0) {
                randomNumberTwo = 0;
                randomSequenceNumber = randomSequenceNumber - 1;
                startExerciseNumber(randomNumberOne, true);
            } else if (randomNumberOne > 0) {
                startExerciseNumber(randomNumberOne, true);
            }
        } else {
            // Fixed workouts map the current index to the exercise before it through
            // startSequenceExercise; the start method it calls writes the new index itself.
            startSequenceExercise(sequenceIndex);
        }


    }

    /**
     * Reads the calorie switch, the weight and its two unit flags. surfaceCreated calls it at
     * every start. onResume calls it again when the completion screen is visible, so changes made
     * in Settings show on return.
     */
    private void loadCalorieSettings() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        calorieSettingEnabled = preferences.getBoolean("calorieSettingKey", false);
        weightSetting = preferences.getInt("weightSettingKey", 0);
        weightInPounds = preferences.getBoolean("weightUnitPoundsKey", false);
        weightInKilograms = preferences.getBoolean("weightUnitKilogramsKey", false);

    }

    /**
     * Advances to the next random position. Example: after the tenth exercise randomSequenceNumber
     * goes from 10 to 11 and the workout finishes. At a new start it goes from 0 to 1, and the
     * first draw is made.
     */
    private void startNextRandomExercise() {
        randomSequenceNumber = randomSequenceNumber + 1;
        if (randomSequenceNumber == 11) {
            finishWorkout();
        } else {
            pickRandomExercise();
        }
    }

    // Picks an exercise from 1 to 30 that has not been used yet in this random workout.
    private void pickRandomExercise() {
        // Each position draws nextInt(30) + 1, a value from 1 to 30, and redraws while it equals
        // any earlier pick. At most nine values are excluded, so each draw is new with probability
        // at least 21/30 and the loop ends quickly. Example: with picks 7 and 19, a third draw of
        // 7 is repeated until it gives something else. Positions other than 1 to 10 start nothing.
        if (randomSequenceNumber == 1) {
            randomNumberOne = random.nextInt(30) + 1;
            startRandomExercise(randomNumberOne);
        } else if (randomSequenceNumber == 2) {
            randomNumberTwo = random.nextInt(30) + 1;
            if (randomNumberTwo == randomNumberOne) {
                while (randomNumberTwo == randomNumberOne) {
                    randomNumberTwo = random.nextInt(30) + 1;
                }
            }
            startRandomExercise(randomNumberTwo);
        } else if (randomSequenceNumber == 3) {
            randomNumberThree = random.nextInt(30) + 1;
            if (randomNumberThree == randomNumberOne || randomNumberThree == randomNumberTwo) {
                while (randomNumberThree == randomNumberOne || randomNumberThree == randomNumberTwo) {
                    randomNumberThree = random.nextInt(30) + 1;
                }
            }
            startRandomExercise(randomNumberThree);
        } else if (randomSequenceNumber == 4) {
            randomNumberFour = random.nextInt(30) + 1;
            if (randomNumberFour == randomNumberOne || randomNumberFour == randomNumberTwo
                    || randomNumberFour == randomNumberThree) {
                while (randomNumberFour == randomNumberOne || randomNumberFour == randomNumberTwo
                        || randomNumberFour == randomNumberThree) {
                    randomNumberFour = random.nextInt(30) + 1;
                }
            }
            startRandomExercise(randomNumberFour);
        } else if (randomSequenceNumber == 5) {
            randomNumberFive = random.nextInt(30) + 1;
            if (randomNumberFive == randomNumberOne || randomNumberFive == randomNumberTwo
                    || randomNumberFive == randomNumberThree || randomNumberFive == randomNumberFour) {
                while (randomNumberFive == randomNumberOne || randomNumberFive == randomNumberTwo
                        || randomNumberFive == randomNumberThree || randomNumberFive == randomNumberFour) {
                    randomNumberFive = random.nextInt(30) + 1;
                }
            }
            startRandomExercise(randomNumberFive);
        } else if (randomSequenceNumber == 6) {
            randomNumberSix = random.nextInt(30) + 1;
            if (randomNumberSix == randomNumberOne || randomNumberSix == randomNumberTwo
                    || randomNumberSix == randomNumberThree || randomNumberSix == randomNumberFour
                    || randomNumberSix == randomNumberFive) {
                while (randomNumberSix == randomNumberOne || randomNumberSix == randomNumberTwo
                        || randomNumberSix == randomNumberThree || randomNumberSix == randomNumberFour
                        || randomNumberSix == randomNumberFive) {
                    randomNumberSix = random.nextInt(30) + 1;
                }
            }
            startRandomExercise(randomNumberSix);
        } else if (randomSequenceNumber == 7) {
            randomNumberSeven = random.nextInt(30) + 1;
            if (randomNumberSeven == randomNumberOne || randomNumberSeven == randomNumberTwo
                    || randomNumberSeven == randomNumberThree || randomNumberSeven == randomNumberFour
                    || randomNumberSeven == randomNumberFive || randomNumberSeven == randomNumberSix) {
                while (randomNumberSeven == randomNumberOne || randomNumberSeven == randomNumberTwo
                        || randomNumberSeven == randomNumberThree || randomNumberSeven == randomNumberFour
                        || randomNumberSeven == randomNumberFive || randomNumberSeven == randomNumberSix) {
                    randomNumberSeven = random.nextInt(30) + 1;
                }
            }
            startRandomExercise(randomNumberSeven);
        } else if (randomSequenceNumber == 8) {
            randomNumberEight = random.nextInt(30) + 1;
            if (randomNumberEight == randomNumberOne || randomNumberEight == randomNumberTwo
                    || randomNumberEight == randomNumberThree || randomNumberEight == randomNumberFour
                    || randomNumberEight == randomNumberFive || randomNumberEight == randomNumberSix
                    || randomNumberEight == randomNumberSeven) {
                while (randomNumberEight == randomNumberOne || randomNumberEight == randomNumberTwo
                        || randomNumberEight == randomNumberThree || randomNumberEight == randomNumberFour
                        || randomNumberEight == randomNumberFive || randomNumberEight == randomNumberSix
                        || randomNumberEight == randomNumberSeven) {
                    randomNumberEight = random.nextInt(30) + 1;
                }
            }
            startRandomExercise(randomNumberEight);
        } else if (randomSequenceNumber == 9) {
            randomNumberNine = random.nextInt(30) + 1;
            if (randomNumberNine == randomNumberOne || randomNumberNine == randomNumberTwo
                    || randomNumberNine == randomNumberThree || randomNumberNine == randomNumberFour
                    || randomNumberNine == randomNumberFive || randomNumberNine == randomNumberSix
                    || randomNumberNine == randomNumberSeven || randomNumberNine == randomNumberEight) {
                while (randomNumberNine == randomNumberOne || randomNumberNine == randomNumberTwo
                        || randomNumberNine == randomNumberThree || randomNumberNine == randomNumberFour
                        || randomNumberNine == randomNumberFive || randomNumberNine == randomNumberSix
                        || randomNumberNine == randomNumberSeven || randomNumberNine == randomNumberEight) {
                    randomNumberNine = random.nextInt(30) + 1;
                }
            }
            startRandomExercise(randomNumberNine);
        } else if (randomSequenceNumber == 10) {
            randomNumberTen = random.nextInt(30) + 1;
            if (randomNumberTen == randomNumberOne || randomNumberTen == randomNumberTwo
                    || randomNumberTen == randomNumberThree || randomNumberTen == randomNumberFour
                    || randomNumberTen == randomNumberFive || randomNumberTen == randomNumberSix
                    || randomNumberTen == randomNumberSeven || randomNumberTen == randomNumberEight
                    || randomNumberTen == randomNumberNine) {
                while (randomNumberTen == randomNumberOne || randomNumberTen == randomNumberTwo
                        || randomNumberTen == randomNumberThree || randomNumberTen == randomNumberFour
                        || randomNumberTen == randomNumberFive || randomNumberTen == randomNumberSix
                        || randomNumberTen == randomNumberSeven || randomNumberTen == randomNumberEight
                        || randomNumberTen == randomNumberNine) {
                    randomNumberTen = random.nextInt(30) + 1;

                }
            }
            startRandomExercise(randomNumberTen);
        }
    }

    /**
     * Returns the display to the red READY state and sets counter to the full cycle for the
     * workout length: 37, 52 or 67. The exercise the skip methods start next therefore gets a
     * complete get-ready phase. startSpinner comes after the label is made visible because it acts
     * only while readySetGoLabel is visible.
     */
    private void resetCountdown() {
        readySetGoLabel.setText(R.string.READY);
        exerciseTimeDisplay.setVisibility(View.INVISIBLE);
        readySetGoLabel.setTextColor(Color.RED);
        setSpinnerRed();
        readySetGoLabel.setVisibility(View.VISIBLE);
        startSpinner();
        if (workoutLength == 0) {
            counter = 37;
        } else if (workoutLength == 1) {
            counter = 52;
        } else if (workoutLength == 2) {
            counter = 67;
        }
    }

    /**
     * Loads the thirty exercise positions of one of three saved custom routines, chosen by
     * workoutRoutine. A workoutRoutine other than 0, 1 or 2 leaves the fields at their previous
     * values. surfaceCreated calls it only for workoutSelected 4, before the first custom exercise
     * is chosen.
     */
    private void loadCustomRoutine() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (workoutRoutine == 0) {
            buttonOneInt = preferences.getInt("buttonOneIntKey", 0);
            buttonTwoInt = preferences.getInt("buttonTwoIntKey", 0);
            buttonThreeInt = preferences.getInt("buttonThreeIntKey", 0);
            buttonFourInt = preferences.getInt("buttonFourIntKey", 0);
            buttonFiveInt = preferences.getInt("buttonFiveIntKey", 0);
            buttonSixInt = preferences.getInt("buttonSixIntKey", 0);
            buttonSevenInt = preferences.getInt("buttonSevenIntKey", 0);
            buttonEightInt = preferences.getInt("buttonEightIntKey", 0);
            buttonNineInt = preferences.getInt("buttonNineIntKey", 0);
            buttonTenInt = preferences.getInt("buttonTenIntKey", 0);
            buttonElevenInt = preferences.getInt("buttonElevenIntKey", 0);
            buttonTwelveInt = preferences.getInt("buttonTwelveIntKey", 0);
            buttonThirteenInt = preferences.getInt("buttonThirteenIntKey", 0);
            buttonFourteenInt = preferences.getInt("buttonFourteenIntKey", 0);
            buttonFifteenInt = preferences.getInt("buttonFifteenIntKey", 0);
            buttonSixteenInt = preferences.getInt("buttonSixteenIntKey", 0);
            buttonSeventeenInt = preferences.getInt("buttonSeventeenIntKey", 0);
            buttonEighteenInt = preferences.getInt("buttonEighteenIntKey", 0);
            buttonNineteenInt = preferences.getInt("buttonNineteenIntKey", 0);
            buttonTwentyInt = preferences.getInt("buttonTwentyIntKey", 0);
            buttonTwentyOneInt = preferences.getInt("buttonTwentyOneIntKey", 0);
            buttonTwentyTwoInt = preferences.getInt("buttonTwentyTwoIntKey", 0);
            buttonTwentyThreeInt = preferences.getInt("buttonTwentyThreeIntKey", 0);
            buttonTwentyFourInt = preferences.getInt("buttonTwentyFourIntKey", 0);
            buttonTwentyFiveInt = preferences.getInt("buttonTwentyFiveIntKey", 0);
            buttonTwentySixInt = preferences.getInt("buttonTwentySixIntKey", 0);
            buttonTwentySevenInt = preferences.getInt("buttonTwentySevenIntKey", 0);
            buttonTwentyEightInt = preferences.getInt("buttonTwentyEightIntKey", 0);
            buttonTwentyNineInt = preferences.getInt("buttonTwentyNineIntKey", 0);
            buttonThirtyInt = preferences.getInt("buttonThirtyIntKey", 0);
        } else if (workoutRoutine == 1) {
            buttonOneInt = preferences.getInt("buttonOneIntKey2", 0);
            buttonTwoInt = preferences.getInt("buttonTwoIntKey2", 0);
            buttonThreeInt = preferences.getInt("buttonThreeIntKey2", 0);
            buttonFourInt = preferences.getInt("buttonFourIntKey2", 0);
            buttonFiveInt = preferences.getInt("buttonFiveIntKey2", 0);
            buttonSixInt = preferences.getInt("buttonSixIntKey2", 0);
            buttonSevenInt = preferences.getInt("buttonSevenIntKey2", 0);
            buttonEightInt = preferences.getInt("buttonEightIntKey2", 0);
            buttonNineInt = preferences.getInt("buttonNineIntKey2", 0);
            buttonTenInt = preferences.getInt("buttonTenIntKey2", 0);
            buttonElevenInt = preferences.getInt("buttonElevenIntKey2", 0);
            buttonTwelveInt = preferences.getInt("buttonTwelveIntKey2", 0);
            buttonThirteenInt = preferences.getInt("buttonThirteenIntKey2", 0);
            buttonFourteenInt = preferences.getInt("buttonFourteenIntKey2", 0);
            buttonFifteenInt = preferences.getInt("buttonFifteenIntKey2", 0);
            buttonSixteenInt = preferences.getInt("buttonSixteenIntKey2", 0);
            buttonSeventeenInt = preferences.getInt("buttonSeventeenIntKey2", 0);
            buttonEighteenInt = preferences.getInt("buttonEighteenIntKey2", 0);
            buttonNineteenInt = preferences.getInt("buttonNineteenIntKey2", 0);
            buttonTwentyInt = preferences.getInt("buttonTwentyIntKey2", 0);
            buttonTwentyOneInt = preferences.getInt("buttonTwentyOneIntKey2", 0);
            buttonTwentyTwoInt = preferences.getInt("buttonTwentyTwoIntKey2", 0);
            buttonTwentyThreeInt = preferences.getInt("buttonTwentyThreeIntKey2", 0);
            buttonTwentyFourInt = preferences.getInt("buttonTwentyFourIntKey2", 0);
            buttonTwentyFiveInt = preferences.getInt("buttonTwentyFiveIntKey2", 0);
            buttonTwentySixInt = preferences.getInt("buttonTwentySixIntKey2", 0);
            buttonTwentySevenInt = preferences.getInt("buttonTwentySevenIntKey2", 0);
            buttonTwentyEightInt = preferences.getInt("buttonTwentyEightIntKey2", 0);
            buttonTwentyNineInt = preferences.getInt("buttonTwentyNineIntKey2", 0);
            buttonThirtyInt = preferences.getInt("buttonThirtyIntKey2", 0);
        } else if (workoutRoutine == 2) {
            buttonOneInt = preferences.getInt("buttonOneIntKey3", 0);
            buttonTwoInt = preferences.getInt("buttonTwoIntKey3", 0);
            buttonThreeInt = preferences.getInt("buttonThreeIntKey3", 0);
            buttonFourInt = preferences.getInt("buttonFourIntKey3", 0);
            buttonFiveInt = preferences.getInt("buttonFiveIntKey3", 0);
            buttonSixInt = preferences.getInt("buttonSixIntKey3", 0);
            buttonSevenInt = preferences.getInt("buttonSevenIntKey3", 0);
            buttonEightInt = preferences.getInt("buttonEightIntKey3", 0);
            buttonNineInt = preferences.getInt("buttonNineIntKey3", 0);
            buttonTenInt = preferences.getInt("buttonTenIntKey3", 0);
            buttonElevenInt = preferences.getInt("buttonElevenIntKey3", 0);
            buttonTwelveInt = preferences.getInt("buttonTwelveIntKey3", 0);
            buttonThirteenInt = preferences.getInt("buttonThirteenIntKey3", 0);
            buttonFourteenInt = preferences.getInt("buttonFourteenIntKey3", 0);
            buttonFifteenInt = preferences.getInt("buttonFifteenIntKey3", 0);
            buttonSixteenInt = preferences.getInt("buttonSixteenIntKey3", 0);
            buttonSeventeenInt = preferences.getInt("buttonSeventeenIntKey3", 0);
            buttonEighteenInt = preferences.getInt("buttonEighteenIntKey3", 0);
            buttonNineteenInt = preferences.getInt("buttonNineteenIntKey3", 0);
            buttonTwentyInt = preferences.getInt("buttonTwentyIntKey3", 0);
            buttonTwentyOneInt = preferences.getInt("buttonTwentyOneIntKey3", 0);
            buttonTwentyTwoInt = preferences.getInt("buttonTwentyTwoIntKey3", 0);
            buttonTwentyThreeInt = preferences.getInt("buttonTwentyThreeIntKey3", 0);
            buttonTwentyFourInt = preferences.getInt("buttonTwentyFourIntKey3", 0);
            buttonTwentyFiveInt = preferences.getInt("buttonTwentyFiveIntKey3", 0);
            buttonTwentySixInt = preferences.getInt("buttonTwentySixIntKey3", 0);
            buttonTwentySevenInt = preferences.getInt("buttonTwentySevenIntKey3", 0);
            buttonTwentyEightInt = preferences.getInt("buttonTwentyEightIntKey3", 0);
            buttonTwentyNineInt = preferences.getInt("buttonTwentyNineIntKey3", 0);
            buttonThirtyInt = preferences.getInt("buttonThirtyIntKey3", 0);
        }
    }

    /**
     * Exercise 2. It is reached forward from index 1 and backward from index 3.
     */
    private void startJumpingJacks() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 2;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Picks the green spinner drawable sized for the screen's shorter side in dp: one variant for
     * 640 or more, one for 480 or more, and the smallest otherwise. Example: a 600 × 960 dp screen
     * uses the 480 variant. The old drawable's bounds are copied to the new one so it draws in the
     * same rectangle without a new layout pass. The chosen resource must be a RotateDrawable for
     * the casts in the spinner methods.
     */
    private void setSpinnerGreen() {
        Configuration config = getResources().getConfiguration();
        float minDp = Math.min(config.screenWidthDp, config.screenHeightDp);
        Drawable spinnerDrawable = null;
        if (minDp >= 640) {
            spinnerDrawable = getResources().getDrawable(R.drawable.spinner_green_640);
        } else if (minDp >= 480) {
            spinnerDrawable = getResources().getDrawable(R.drawable.spinner_green_480);
        } else {
            spinnerDrawable = getResources().getDrawable(R.drawable.spinner_green_320);
        }
        Rect rectangleBounds = spinner.getIndeterminateDrawable().getBounds();
        spinner.setIndeterminateDrawable(spinnerDrawable);
        spinner.getIndeterminateDrawable().setBounds(rectangleBounds);
    }

    /**
     * The red variant, shown with READY. It uses the same 640 and 480 dp thresholds and takes over
     * the old drawable's bounds.
     */
    private void setSpinnerRed() {
        Configuration config = getResources().getConfiguration();
        float minDp = Math.min(config.screenWidthDp, config.screenHeightDp);
        Drawable spinnerDrawable = null;
        if (minDp >= 640) {
            spinnerDrawable = getResources().getDrawable(R.drawable.spinner_red_640);
        } else if (minDp >= 480) {
            spinnerDrawable = getResources().getDrawable(R.drawable.spinner_red_480);
        } else {
            spinnerDrawable = getResources().getDrawable(R.drawable.spinner_red_320);
        }
        Rect rectangleBounds = spinner.getIndeterminateDrawable().getBounds();
        spinner.setIndeterminateDrawable(spinnerDrawable);
        spinner.getIndeterminateDrawable().setBounds(rectangleBounds);

    }

    /**
     * The yellow variant, shown with SET; green goes with GO and red with READY.
     */
    private void setSpinnerYellow() {
        Configuration config = getResources().getConfiguration();
        float minDp = Math.min(config.screenWidthDp, config.screenHeightDp);
        Drawable spinnerDrawable = null;
        if (minDp >= 640) {
            spinnerDrawable = getResources().getDrawable(R.drawable.spinner_yellow_640);
        } else if (minDp >= 480) {
            spinnerDrawable = getResources().getDrawable(R.drawable.spinner_yellow_480);
        } else {
            spinnerDrawable = getResources().getDrawable(R.drawable.spinner_yellow_320);
        }
        Rect rectangleBounds = spinner.getIndeterminateDrawable().getBounds();
        spinner.setIndeterminateDrawable(spinnerDrawable);
        spinner.getIndeterminateDrawable().setBounds(rectangleBounds);
    }

    /**
     * Exercise 17. It is reached forward from index 16 and backward from index 18.
     */
    private void startFloorToCeilingJumps() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 17;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 7. It is reached forward from index 6 and backward from index 8.
     */
    private void startPlieSquatHops() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 7;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Shows the rating question with two buttons whose listeners receive this activity. The dialog
     * itself writes no preference; in this class, rateApp is what sets "hasAlreadyRatedKey".
     */
    final void showRateDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.Like_this_app)
                .setPositiveButton(R.string.RATE_APP, new RateAppClickListener(this))
                .setNegativeButton(R.string.Close, new CloseRateDialogClickListener(this)).show();
    }

    /**
     * Exercise 16. It is reached forward from index 15 and backward from index 17.
     */
    private void startInchworm() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 16;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 6. It is reached forward from index 5 and backward from index 7.
     */
    private void startOneEightyJumps() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 6;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Gives the spinner a full 360° turn and shows it, but only while readySetGoLabel is visible,
     * so callers make the label visible first. During the exercise seconds the label is hidden, so
     * a call here leaves the spinner off.
     */
    private void startSpinner() {
        if (readySetGoLabel.getVisibility() == View.VISIBLE) {
            ((RotateDrawable) spinner.getIndeterminateDrawable()).setToDegrees(360);
            spinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the spinner and takes away its turn, so the next startSpinner starts from the stopped
     * state.
     */
    final void hideSpinner() {
        spinner.setVisibility(View.INVISIBLE);
        resetSpinnerRotation();
    }

    /**
     * Exercise 10, the last of the first block. The next forward step sees index 10, and
     * startNextExercise finishes the workout.
     */
    private void startJumpRope() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 10;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 3. It is reached forward from index 2 and backward from index 4.
     */
    private void startKneeUps() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 3;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 13. It is reached forward from index 12 and backward from index 14.
     */
    private void startSquatKneeUps() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 13;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }


    /**
     * Exercise 30, the last of the third block; the next forward step from index 30 finishes the
     * workout. No case in startSequenceExercise starts it, so stepping back never lands here.
     */
    private void startScissorJacks() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 30;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 12. It is reached forward from index 11 and backward from index 13.
     */
    private void startSquatJacks() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 12;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 28. It is reached forward from index 27 and backward from index 29.
     */
    private void startSwitchFootRunners() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 28;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 25. It is reached forward from index 24 and backward from index 26.
     */
    private void startLateralJumpPlusKnee() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 25;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 21 opens the third fixed block, so workout 2 starts here. startNextExercise never
     * reaches it, since index 20 finishes the second block. Stepping back from index 21 or 22
     * lands here.
     */
    private void startFootballRuns() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 21;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 24. It is reached forward from index 23 and backward from index 25.
     */
    private void startPunchAndDuck() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 24;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Exercise 29. It is reached forward from index 28 and backward from index 30.
     */
    private void startToadHops() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 29;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Advances the custom position and starts the exercise saved for it. Example: at position 10
     * it goes to 11 and finishes; at position 3 it starts whichever exercise has stored position
     * 4. If no exercise holds the new position, startCustomExercise starts nothing and
     * sequenceIndex keeps the previous exercise.
     */
    private void startNextCustomExercise() {
        customSequenceNumber = customSequenceNumber + 1;
        if (customSequenceNumber == 11) {
            finishWorkout();
        } else {
            startCustomExercise(customSequenceNumber);
        }
    }

    /**
     * Exercise 22. It is reached forward from index 21 and backward from index 23.
     */
    private void startScissorSquat() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 22;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    private void updateExerciseName() {
        // Sets the name from sequenceIndex, may then replace it with the workout title, and
        // finally sizes the text. Index 0 keeps whatever text the label already had.
        switch (sequenceIndex) {
            case 0:
                break;
            case 1:
                exerciseNameLabel.setText(R.string.animation_cardio_1);
                break;
            case 2:
                exerciseNameLabel.setText(R.string.animation_cardio_2);
                break;
            case 3:
                exerciseNameLabel.setText(R.string.animation_cardio_3);
                break;
            case 4:
                exerciseNameLabel.setText(R.string.animation_cardio_4);
                break;
            case 5:
                exerciseNameLabel.setText(R.string.animation_cardio_5);
                break;
            case 6:
                exerciseNameLabel.setText(R.string.animation_cardio_6);
                break;
            case 7:
                exerciseNameLabel.setText(R.string.animation_cardio_7);
                break;
            case 8:
                exerciseNameLabel.setText(R.string.animation_cardio_8);
                break;
            case 9:
                exerciseNameLabel.setText(R.string.animation_cardio_9);
                break;
            case 10:
                exerciseNameLabel.setText(R.string.animation_cardio_10);
                break;
            case 11:
                exerciseNameLabel.setText(R.string.animation_cardio_11);
                break;
            case 12:
                exerciseNameLabel.setText(R.string.animation_cardio_12);
                break;
            case 13:
                exerciseNameLabel.setText(R.string.animation_cardio_13);
                break;
            case 14:
                exerciseNameLabel.setText(R.string.animation_cardio_14);
                break;
            case 15:
                exerciseNameLabel.setText(R.string.animation_cardio_15);
                break;
            case 16:
                exerciseNameLabel.setText(R.string.animation_cardio_16);
                break;
            case 17:
                exerciseNameLabel.setText(R.string.animation_cardio_17);
                break;
            case 18:
                exerciseNameLabel.setText(R.string.animation_cardio_18);
                break;
            case 19:
                exerciseNameLabel.setText(R.string.animation_cardio_19);
                break;
            case 20:
                exerciseNameLabel.setText(R.string.animation_cardio_20);
                break;
            case 21:
                exerciseNameLabel.setText(R.string.animation_cardio_21);
                break;
            case 22:
                exerciseNameLabel.setText(R.string.animation_cardio_22);
                break;
            case 23:
                exerciseNameLabel.setText(R.string.animation_cardio_23);
                break;
            case 24:
                exerciseNameLabel.setText(R.string.animation_cardio_24);
                break;
            case 25:
                exerciseNameLabel.setText(R.string.animation_cardio_25);
                break;
            case 26:
                exerciseNameLabel.setText(R.string.animation_cardio_26);
                break;
            case 27:
                exerciseNameLabel.setText(R.string.animation_cardio_27);
                break;
            case 28:
                exerciseNameLabel.setText(R.string.animation_cardio_28);
                break;
            case 29:
                exerciseNameLabel.setText(R.string.animation_cardio_29);
                break;
            case 30:
                exerciseNameLabel.setText(R.string.animation_cardio_30);
                break;
        }
        // Without instructions the label shows the workout's title (fixed 1 to 3, random or
        // custom) in place of the exercise name. The exercise switch above therefore only shows
        // when instructions are on.
        if (showInstructions == false) {
            if (workoutSelected == 0) {
                exerciseNameLabel.setText(R.string.Workout_1);
            } else if (workoutSelected == 1) {
                exerciseNameLabel.setText(R.string.Workout_2);
            } else if (workoutSelected == 2) {
                exerciseNameLabel.setText(R.string.Workout_3);
            } else if (workoutSelected == 3) {
                exerciseNameLabel.setText(R.string.Random_Workout);
            } else if (workoutSelected == 4) {
                exerciseNameLabel.setText(R.string.Custom_Workout);
            }
        }
        // The size is reset from the stored width in dp on every call before shrinking, since
        // shrinkTextToFit only makes text smaller. Example: a stored width of 500 gives 42 dp;
        // with no stored value, the default 320 gives 28.
        int textSize = 28;
        float dpWidth = preferences.getFloat("dpWidthKey", 320);
        if (dpWidth >= 640) {
            textSize = 56;
        } else if (dpWidth >= 480) {
            textSize = 42;
        }
        exerciseNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        shrinkTextToFit(exerciseNameLabel);
    }

    /**
     * Exercise 27. It is reached forward from index 26 and backward from index 28.
     */
    private void startSeatedBicyclePunches() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 27;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    private void updateHints() {
        // The hints are kept in code as English lines separated by newlines, one set per exercise.
        // Index 0 leaves the previous text in place.
        switch (sequenceIndex) {
            case 0:
                break;
            case 1:
                hintsLabel.setText("-Keep abs drawn in\n-Keep shoulders relaxed");
                break;
            case 2:
                hintsLabel.setText("-Keep soft bend in knees\n-Touch fingers above head");
                break;
            case 3:
                hintsLabel.setText("-Use low abs\n-Draw knees up to arms");
                break;
            case 4:
                hintsLabel.setText("-Engage hamstrings to pull heels to glutes\n-Pump arms at side");
                break;
            case 5:
                hintsLabel.setText("-Strong plank with abs drawn in\n-Pull knee in toward elbow, keep alternating");
                break;
            case 6:
                hintsLabel.setText("-Feet hip distance apart, slight hinge at hips\n-With core tight and hands in front, jump 180 degrees\n-Repeat, moving quickly");
                break;
            case 7:
                hintsLabel.setText("-Wide squat with toes turned out\n-Hop a few inches up and land with soft knees");
                break;
            case 8:
                hintsLabel.setText("-Keep feet together\n-Hop side to side");
                break;
            case 9:
                hintsLabel.setText("-Wide stance shuffle\n-Twist core to punch across");
                break;
            case 10:
                hintsLabel.setText("-Kick foot forward with heel down, toe up\n-Keep abs and biceps tight");
                break;
            case 11:
                hintsLabel.setText("-Feet shoulder width apart, arms out with palms down\n-Jump and cross arms and legs, alternating each time");
                break;
            case 12:
                hintsLabel.setText("-Start in deep squat with feet shoulder width apart, hands overhead\n-Jump up bringing hands down and feet together\n-Jump to return to squat position and repeat");
                break;
            case 13:
                hintsLabel.setText("-Use low abs\n-Draw knees up to arms, add squat in between");
                break;
            case 14:
                hintsLabel.setText("-Kick forward with flexed foot\n-Reach high and through heel, keep alternating");
                break;
            case 15:
                hintsLabel.setText("-Strong plank with abs drawn in\n-Hop foot in and keep alternating");
                break;
            case 16:
                hintsLabel.setText("-Stand with feet hip distance apart, core tight\n-Bend from waist, walking hands forward to plank\n-Walk hands back and stand");
                break;
            case 17:
                hintsLabel.setText("-Squat down to floor and jump up\n-Land with soft knees");
                break;
            case 18:
                hintsLabel.setText("-Strong plank with abs drawn in\n-Hop feet apart and then together");
                break;
            case 19:
                hintsLabel.setText("-Hop to side, reaching opposite foot behind you\n-Swing arms with control");
                break;
            case 20:
                hintsLabel.setText("-Start in high plank, core tight\n-Shift to pike position, tapping right hand to left knee\n-Return to plank, alternate and repeat");
                break;
            case 21:
                hintsLabel.setText("-Begin a quick jog with arms bent tightly at sides\n-Curl upper body forward just slightly enough to feel abdominals engage\n-Lift knees vigorously up as you jog");
                break;
            case 22:
                hintsLabel.setText("-Hands on hips, shuffle feet forward & back twice, then squat down into split squat, left foot forward\n-Jump back up and shuffle feet forward & back twice, then squat down into split squat, right foot forward, repeat");
                break;
            case 23:
                hintsLabel.setText("-Begin in standing position, then place hands on floor in front of you and jump back into a full plank position\n-Jump feet forward and then jump up and reach arms up toward ceiling, repeat");
                break;
            case 24:
                hintsLabel.setText("-Squat stance, feet wide apart, arms in punch hold\n-Punch forward strongly five times\n-Dip down, making a semi circle with hips to right\n-Punch forward strongly five times\n-Dip down making a semi circle with hips to left");
                break;
            case 25:
                hintsLabel.setText("-Jump to right, landing first on right foot, then place left foot back\n-Draw left knee up, then place left foot back down\n-Jump to left, landing first on left foot, right foot back\n-Draw right knee up, then place right foot back down");
                break;
            case 26:
                hintsLabel.setText("-Get into full plank position\n-Jump feet forward and to the right of body\n-Jump feet back\n-Jump feet forward and to the left of body, repeat");
                break;
            case 27:
                hintsLabel.setText("-Get into seated position on floor\n-Lean upper body back on a diagonal and lift feet off floor with knees bent\n-Begin bicycling legs as you simultaneously punch arms in a circular motion");
                break;
            case 28:
                hintsLabel.setText("-Split stance position, right leg forward, left leg back\n-Quickly draw left knee forward and up, then place foot back on floor behind you\n-Jump and switch stance so left leg is forward\n-Draw right knee up, place foot back down, repeat");
                break;
            case 29:
                hintsLabel.setText("-Get into deep squat position, hands on tops of thighs\n-Spring up and jump to right, immediately squatting back down deeply\n-Spring up and jump to left, immediately squatting back down deeply, repeat");
                break;
            case 30:
                hintsLabel.setText("-Get into split stance position, right leg forward and right arm reaching straight up on diagonal, left leg back and left arm reaching straight down on diagonal\n-Jump up and switch stance, continue alternating");
                break;
        }
        // Visibility changes only in portrait. In landscape, layoutLandscape has already hidden
        // the hint label, and nothing here shows it again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (showInstructions) {
                hintsLabel.setVisibility(View.VISIBLE);
            } else {
                hintsLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Exercise 26. It is reached forward from index 25 and backward from index 27.
     */
    private void startPlankVHops() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 26;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    private void updateTargetMuscles() {
        // Builds one line listing the muscles for sequenceIndex. It puts that line into one of two
        // labels depending on showInstructions.
        String bullet1 = "", bullet2 = "", bullet3 = "", bullet4 = "", bullet5 = "";

        // The bullet and divider strings come from resources and wrap the names, so this method
        // only decides how many names appear and in what order.
        String firstBullet = getString(R.string.firstBullet);
        String lastBullet = getString(R.string.lastBullet);
        String dividerString = getString(R.string.dividerString);

        // Without instructions the names are localized resource strings; with instructions, the
        // second table uses fixed English words. Both tables list the same muscles for each index.
        if (showInstructions == false) {
            switch (sequenceIndex) {
                case 0:
                    break;
                case 1:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    break;
                case 2:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    bullet3 = getString(R.string.Calves);
                    break;
                case 3:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Abs);
                    break;
                case 4:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    break;
                case 5:
                    bullet1 = getString(R.string.Core);
                    bullet2 = getString(R.string.Obliques);
                    bullet3 = getString(R.string.Chest);
                    bullet4 = getString(R.string.Shoulders);
                    bullet5 = getString(R.string.Butt);
                    break;
                case 6:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    break;
                case 7:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    bullet3 = getString(R.string.Inner_Thighs);
                    bullet4 = getString(R.string.Core);
                    break;
                case 8:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    bullet3 = getString(R.string.Calves);
                    break;
                case 9:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Core);
                    bullet3 = getString(R.string.Obliques);
                    break;
                case 10:
                    bullet1 = getString(R.string.Calves);
                    bullet2 = getString(R.string.Legs);
                    bullet3 = getString(R.string.Butt);
                    break;
                case 11:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    bullet3 = getString(R.string.Upper_Body);
                    break;
                case 12:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    bullet3 = getString(R.string.Calves);
                    break;
                case 13:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    bullet3 = getString(R.string.Abs);
                    break;
                case 14:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Abs);
                    break;
                case 15:
                    bullet1 = getString(R.string.Core);
                    bullet2 = getString(R.string.Obliques);
                    bullet3 = getString(R.string.Chest);
                    bullet4 = getString(R.string.Shoulders);
                    bullet5 = getString(R.string.Butt);
                    break;
                case 16:
                    bullet1 = getString(R.string.Upper_Body);
                    bullet2 = getString(R.string.Core);
                    break;
                case 17:
                    bullet1 = getString(R.string.Calves);
                    bullet2 = getString(R.string.Legs);
                    bullet3 = getString(R.string.Butt);
                    break;
                case 18:
                    bullet1 = getString(R.string.Core);
                    bullet2 = getString(R.string.Chest);
                    bullet3 = getString(R.string.Shoulders);
                    bullet4 = getString(R.string.Butt);
                    bullet5 = getString(R.string.Inner_Thighs);
                    break;
                case 19:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    bullet3 = getString(R.string.Calves);
                    bullet4 = getString(R.string.Core);
                    break;
                case 20:
                    bullet1 = getString(R.string.Upper_Body);
                    bullet2 = getString(R.string.Core);
                    break;
                case 21:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Calves);
                    break;
                case 22:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    bullet3 = getString(R.string.Calves);
                    break;
                case 23:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    bullet3 = getString(R.string.Upper_Body);
                    bullet4 = getString(R.string.Core);
                    break;
                case 24:
                    bullet1 = getString(R.string.Core);
                    bullet2 = getString(R.string.Upper_Body);
                    bullet3 = getString(R.string.Legs);
                    break;
                case 25:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Core);
                    bullet3 = getString(R.string.Butt);
                    break;
                case 26:
                    bullet1 = getString(R.string.Abs);
                    bullet2 = getString(R.string.Core);
                    bullet3 = getString(R.string.Upper_Body);
                    bullet4 = getString(R.string.Legs);
                    break;
                case 27:
                    bullet1 = getString(R.string.Abs);
                    bullet2 = getString(R.string.Core);
                    bullet3 = getString(R.string.Upper_Body);
                    bullet4 = getString(R.string.Legs);
                    break;
                case 28:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Calves);
                    break;
                case 29:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Butt);
                    bullet3 = getString(R.string.Calves);
                    break;
                case 30:
                    bullet1 = getString(R.string.Legs);
                    bullet2 = getString(R.string.Calves);
                    break;
            }
        }
        if (showInstructions == true) {
            switch (sequenceIndex) {
                case 0:
                    break;
                case 1:
                case 4:
                case 6:
                    bullet1 = "Legs";
                    bullet2 = "Butt";
                    break;
                case 2:
                case 8:
                case 12:
                case 22:
                case 29:
                    bullet1 = "Legs";
                    bullet2 = "Butt";
                    bullet3 = "Calves";
                    break;
                case 3:
                case 14:
                    bullet1 = "Legs";
                    bullet2 = "Abs";
                    break;
                case 5:
                    bullet1 = "Core";
                    bullet2 = "Obliques";
                    bullet3 = "Chest";
                    bullet4 = "Shoulders";
                    bullet5 = "Butt";
                    break;
                case 7:
                    bullet1 = "Legs";
                    bullet2 = "Butt";
                    bullet3 = "Inner Thighs";
                    bullet4 = "Core";
                    break;
                case 9:
                    bullet1 = "Legs";
                    bullet2 = "Core";
                    bullet3 = "Obliques";
                    break;
                case 10:
                    bullet1 = "Calves";
                    bullet2 = "Legs";
                    bullet3 = "Butt";
                    break;
                case 11:
                    bullet1 = "Legs";
                    bullet2 = "Butt";
                    bullet3 = "Upper Body";
                    break;
                case 13:
                    bullet1 = "Legs";
                    bullet2 = "Butt";
                    bullet3 = "Abs";
                    break;
                case 15:
                    bullet1 = "Core";
                    bullet2 = "Obliques";
                    bullet3 = "Chest";
                    bullet4 = "Shoulders";
                    bullet5 = "Butt";
                    break;
                case 16:
                case 20:
                    bullet1 = "Upper Body";
                    bullet2 = "Core";
                    break;
                case 17:
                    bullet1 = "Calves";
                    bullet2 = "Legs";
                    bullet3 = "Butt";
                    break;
                case 18:
                    bullet1 = "Core";
                    bullet2 = "Chest";
                    bullet3 = "Shoulders";
                    bullet4 = "Butt";
                    bullet5 = "Inner Thighs";
                    break;
                case 19:
                    bullet1 = "Legs";
                    bullet2 = "Butt";
                    bullet3 = "Calves";
                    bullet4 = "Core";
                    break;
                case 21:
                case 28:
                case 30:
                    bullet1 = "Legs";
                    bullet2 = "Calves";
                    break;
                case 23:
                    bullet1 = "Legs";
                    bullet2 = "Butt";
                    bullet3 = "Upper Body";
                    bullet4 = "Core";
                    break;
                case 24:
                    bullet1 = "Core";
                    bullet2 = "Upper Body";
                    bullet3 = "Legs";
                    break;
                case 25:
                    bullet1 = "Legs";
                    bullet2 = "Core";
                    bullet3 = "Butt";
                    break;
                case 26:
                case 27:
                    bullet1 = "Abs";
                    bullet2 = "Core";
                    bullet3 = "Upper Body";
                    bullet4 = "Legs";
                    break;
            }
        }
        // The first empty bullet decides how many names are joined. Example: index 3 gives
        // firstBullet + "Legs" + divider + "Abs" + lastBullet. Index 0 leaves every bullet empty
        // and gives firstBullet followed directly by lastBullet.
        String targetMuscles = firstBullet;
        if (bullet2.length() == 0) {
            targetMuscles = targetMuscles.concat(bullet1).concat(lastBullet);
        } else if (bullet3.length() == 0) {
            targetMuscles = targetMuscles.concat(bullet1).concat(dividerString).concat(bullet2).concat(lastBullet);
        } else if (bullet4.length() == 0) {
            targetMuscles = targetMuscles.concat(bullet1).concat(dividerString).concat(bullet2).concat(dividerString).concat(bullet3).concat(lastBullet);
        } else if (bullet5.length() == 0) {
            targetMuscles = targetMuscles.concat(bullet1).concat(dividerString).concat(bullet2).concat(dividerString).concat(bullet3).concat(dividerString).concat(bullet4).concat(lastBullet);
        } else {
            targetMuscles = targetMuscles.concat(bullet1).concat(dividerString).concat(bullet2).concat(dividerString).concat(bullet3).concat(dividerString).concat(bullet4).concat(dividerString).concat(bullet5).concat(lastBullet);
        }
        // The instructions layout shows muscles in targetMusclesLabel and the plain layout in
        // targetMusclesTwoLabel; the other label keeps its old text.
        if (showInstructions) {
            targetMusclesLabel.setText(targetMuscles);
        } else {
            targetMusclesTwoLabel.setText(targetMuscles);
        }

        // Only the instructions label is resized and shrunk. It starts at 24 dp for stored widths
        // below 480, 36 from 480 and 48 from 640.
        if (showInstructions) {
            int textSize = 24;
            float dpWidth = preferences.getFloat("dpWidthKey", 320);
            if (dpWidth >= 640) {
                textSize = 48;
            } else if (dpWidth >= 480) {
                textSize = 36;
            }
            targetMusclesLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            shrinkTextToFit(targetMusclesLabel);
        }
        // As with the hints, visibility is switched only in portrait, leaving the landscape
        // layout's hidden labels alone.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (showInstructions) {
                targetMusclesLabel.setVisibility(View.VISIBLE);
                targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
            } else {
                targetMusclesLabel.setVisibility(View.INVISIBLE);
                targetMusclesTwoLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Exercise 20, the last of the second block; the following forward step finishes the workout.
     */
    private void startPlankToKneeTaps() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 20;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Asks for transient focus that lets other apps lower their volume rather than stop, but only
     * when sound is on. The result is only logged, so cues play whether or not focus is granted.
     * It is called at each exercise start, one tick before the start chime, and in finishWorkout;
     * onCompletion and onStop give focus back.
     */
    private void requestAudioFocus() {
        if (soundEnabled) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d("granted", "workoutt granted");
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                Log.d("denied", "workoutt denied");
            }
        }
    }

    /**
     * Exercise 23. It is reached forward from index 22 and backward from index 24.
     */
    private void startBurpees() {
        fadeInView();
        requestAudioFocus();
        sequenceIndex = 23;
        workoutComplete = false;
        updateRemainingExercises();
        updateExerciseName();
        updateTargetMuscles();
        updateHints();
        loadExerciseVideo();
    }

    /**
     * Both fades register this activity as their listener, so the overlay is hidden at the end of
     * either one. The tick methods make it visible again only on the last exercise second, just
     * before fading it out.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d("onAnimationEnd", "onAnimationEnd called");
        fadeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Focus changes are not acted on: playback continues whatever other apps do with audio focus.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Dispatches every registered button by view id. Settings opens for a result with request code
     * 0 and a slide-up transition. Returning from it runs onStart and onResume, which reread the
     * instructions and calorie settings.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pauseButton) {
            pauseWorkout();
        } else if (v.getId() == R.id.playButton) {
            resumeWorkout();
        } else if (v.getId() == R.id.skipForwardButton) {
            skipForward();
        } else if (v.getId() == R.id.skipBackwardButton) {
            skipBackward();
        } else if (v.getId() == R.id.settingsButton) {
            Intent i = new Intent(v.getContext(), Settings_Activity.class);
            startActivityForResult(i, 0);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (v.getId() == R.id.rateButton) {
            rateApp();
        } else if (v.getId() == R.id.facebookButton) {
            openFacebook();
        } else if (v.getId() == R.id.twitterButton) {
            openInstagram();
        } else if (v.getId() == R.id.shareButton) {
            shareWorkout();
        } else if (v.getId() == R.id.instagramLargeButton) {
            openInstagram();
        } else if (v.getId() == R.id.closeButton) {
            // GONE rather than INVISIBLE, so the promotion image and its close button stop taking
            // up layout space.
            instagramLargeButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else if (v.getId() == R.id.getFullButton) {
            // Opens the store listing of a different app. It uses the same store selection as
            // rateApp, without the browser fallback.
            if (AApplication.getInstance().isGooglePlay) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid");
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                intent.setPackage("com.android.vending");
                startActivity(intent);
            } else if (AApplication.getInstance().isAmazon) {
                Intent amazonIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.pelbetor.dailyworkoutspaid"));
                startActivity(amazonIntent);
            }
        }
    }

    /**
     * Only the audio player registers this listener, since the looping video never completes. Once
     * a cue ends, audio focus is given back so other apps can return to full volume.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == audioPlayer) {
            Log.d("onCompletion", "workoutt audio onCompletion called");
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Restores the progress saved by onPause or onStop, wires the views and creates helpers. The
     * workout does not start here but in surfaceCreated, once the video surface exists. Values
     * restored here, such as sequenceIndex, counter and the random picks, are overwritten by
     * surfaceCreated when a new workout begins.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise);
        Log.d("onCreate", "workoutt onCreate called");

        applyImmersiveMode();

        layoutDone = false;

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The keys match those written in onPause and onStop. The defaults 0, false and ""
        // describe a screen with no saved progress.
        sequenceIndex = preferences.getInt("sequenceintkey", 0);
        counter = preferences.getInt("counterintkey", 0);
        randomSequenceNumber = preferences.getInt("randomsequencenumberkey", 0);
        customSequenceNumber = preferences.getInt("customsequencenumberkey", 0);
        randomNumberOne = preferences.getInt("randomnumberonekey", 0);
        randomNumberTwo = preferences.getInt("randomnumbertwokey", 0);
        randomNumberThree = preferences.getInt("randomnumberthreekey", 0);
        randomNumberFour = preferences.getInt("randomnumberfourkey", 0);
        randomNumberFive = preferences.getInt("randomnumberfivekey", 0);
        randomNumberSix = preferences.getInt("randomnumbersixkey", 0);
        randomNumberSeven = preferences.getInt("randomnumbersevenkey", 0);
        randomNumberEight = preferences.getInt("randomnumbereightkey", 0);
        randomNumberNine = preferences.getInt("randomnumberninekey", 0);
        randomNumberTen = preferences.getInt("randomnumbertenkey", 0);
        donkeyKickPlayedBoth = preferences.getBoolean("donkeykickhasplayedbothkey", false);
        fireHydrantPlayedBoth = preferences.getBoolean("firehydranthasplayedbothkey", false);
        oneLegBridgePlayedBoth = preferences.getBoolean("onelegbridgehasplayedbothkey", false);
        workoutComplete = preferences.getBoolean("workoutiscompletekey", false);
        exercisesRemaining = preferences.getString("exercisesremainingkey", "");
        exerciseName = preferences.getString("exercisenamekey", "");
        targetMuscles = preferences.getString("targetmuscleskey", "");
        targetMuscles2 = preferences.getString("targetmuscles2key", "");
        hints = preferences.getString("hintskey", "");


        exerciseLayout = findViewById(R.id.exerciseLayout);
        // The screen stays on while a workout runs. pauseWorkout, onPause and finishWorkout turn
        // this off again.
        exerciseLayout.setKeepScreenOn(true);
        instagramLargeButton = findViewById(R.id.instagramLargeButton);
        instagramLargeButton.setOnClickListener(this);
        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        spinner = findViewById(R.id.spinner);
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(this);
        pauseButton = findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);
        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        skipForwardButton = findViewById(R.id.skipForwardButton);
        skipForwardButton.setOnClickListener(this);
        skipBackwardButton = findViewById(R.id.skipBackwardButton);
        skipBackwardButton.setOnClickListener(this);
        borderButton = findViewById(R.id.borderButton);
        fadeView = findViewById(R.id.fadeView);
        workoutCompletedLayout = findViewById(R.id.workoutCompletedLayout);
        facebookButton = findViewById(R.id.facebookButton);
        facebookButton.setOnClickListener(this);
        twitterButton = findViewById(R.id.twitterButton);
        twitterButton.setOnClickListener(this);
        shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(this);
        rateButton = findViewById(R.id.rateButton);
        rateButton.setOnClickListener(this);
        getFullButton = findViewById(R.id.getFullButton);
        getFullButton.setOnClickListener(this);
        getFullButton.setText(R.string.Get_DAILY_WORKOUTS_App);
        calorieTitle = findViewById(R.id.calorieTitle);
        calorieThisWorkoutTitle = findViewById(R.id.calorieThisWorkoutTitle);
        calorieTodayTitle = findViewById(R.id.calorieTodayTitle);
        calorieThisWeekTitle = findViewById(R.id.calorieThisWeekTitle);
        calorieThisWorkoutDisplay = findViewById(R.id.calorieThisWorkoutDisplay);
        calorieTodayDisplay = findViewById(R.id.calorieTodayDisplay);
        calorieThisWeekDisplay = findViewById(R.id.calorieThisWeekDisplay);
        calorieNote = findViewById(R.id.calorieNote);
        exerciseTimeDisplay = findViewById(R.id.exerciseTimeDisplay);
        remainingExercisesDisplay = findViewById(R.id.remainingExercisesDisplay);
        readySetGoLabel = findViewById(R.id.readySetGoLabel);
        exerciseNameLabel = findViewById(R.id.exerciseNameLabel);
        targetMusclesLabel = findViewById(R.id.targetMusclesLabel);
        targetMusclesTwoLabel = findViewById(R.id.targetMusclesTwoLabel);
        hintsLabel = findViewById(R.id.hintsLabel);
        // Created here on the main thread, so its delayed runnables run where the views can be
        // changed.
        handler = new Handler();
        surfaceView = findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registering for surface callbacks is what later triggers surfaceCreated, where the
        // workout starts or resumes, and surfaceDestroyed, where the video player is released.
        surfaceHolder.addCallback(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The hardware volume keys adjust the music stream, the one audioPlayer is set to use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // Both animations report to this activity, so onAnimationEnd can hide the overlay after
        // either fade.
        fadeInAnimation.setAnimationListener(this);
        fadeOutAnimation.setAnimationListener(this);

        // Used by pickRandomExercise for all ten draws of a random workout.
        random = new Random();

        scrollView = findViewById(R.id.scrollView);
        scrollView.setVerticalFadingEdgeEnabled(false);

        unusedRandom = new Random();
        try {
            // The promotion image is fetched over the network into the large button. The bundled
            // drawable is used instead when starting that request throws.
            Picasso.with(this).load("https://studio.example/appimages/instagram_image.png").into(instagramLargeButton);
        } catch (Exception e) {
            Picasso.with(this).load(R.drawable.instagram_image).into(instagramLargeButton);
        }

    }

    /**
     * Cancels the timer so no further ticks reach the destroyed screen. It then releases both
     * players and clears the fields, so later null checks do not touch a released player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "workoutt onDestroy called");
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == videoPlayer) {
            Log.d("videoError", "workoutt videoError called");
        } else if (mp == audioPlayer) {
            Log.d("audioError", "workoutt audioError called");
        }
        return false;
    }

    /**
     * When a workout is running it is paused first, so the timer is stopped and counter fixed
     * before they are saved. It then commits counter, positions, random picks and the current
     * label texts for onCreate and surfaceCreated to restore. Otherwise only the completion flag
     * and the counted seconds are saved. onStop repeats the same saving.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onPause", "workoutt onPause called");
        exerciseLayout.setKeepScreenOn(false);
        if (isRunning == true) {
            // Pausing before writing means the saved counter cannot change between the write and
            // the next tick.
            pauseWorkout();
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putInt("sequenceintkey", sequenceIndex);
            preferencesEditor.putInt("counterintkey", counter);
            preferencesEditor.putInt("randomsequencenumberkey", randomSequenceNumber);
            preferencesEditor.putInt("customsequencenumberkey", customSequenceNumber);
            preferencesEditor.putInt("randomnumberonekey", randomNumberOne);
            preferencesEditor.putInt("randomnumbertwokey", randomNumberTwo);
            preferencesEditor.putInt("randomnumberthreekey", randomNumberThree);
            preferencesEditor.putInt("randomnumberfourkey", randomNumberFour);
            preferencesEditor.putInt("randomnumberfivekey", randomNumberFive);
            preferencesEditor.putInt("randomnumbersixkey", randomNumberSix);
            preferencesEditor.putInt("randomnumbersevenkey", randomNumberSeven);
            preferencesEditor.putInt("randomnumbereightkey", randomNumberEight);
            preferencesEditor.putInt("randomnumberninekey", randomNumberNine);
            preferencesEditor.putInt("randomnumbertenkey", randomNumberTen);
            preferencesEditor.putBoolean("donkeykickhasplayedbothkey", donkeyKickPlayedBoth);
            preferencesEditor.putBoolean("firehydranthasplayedbothkey", fireHydrantPlayedBoth);
            preferencesEditor.putBoolean("onelegbridgehasplayedbothkey", oneLegBridgePlayedBoth);
            preferencesEditor.putBoolean("workoutiscompletekey", workoutComplete);
            // Label texts are saved as displayed rather than rebuilt, so a resumed workout shows
            // exactly what was on screen, including the workout title when instructions were off.
            preferencesEditor.putString("exercisesremainingkey", remainingExercisesDisplay.getText().toString());
            preferencesEditor.putString("exercisenamekey", exerciseNameLabel.getText().toString());
            preferencesEditor.putString("targetmuscleskey", targetMusclesLabel.getText().toString());
            preferencesEditor.putString("targetmuscles2key", targetMusclesTwoLabel.getText().toString());
            preferencesEditor.putString("hintskey", hintsLabel.getText().toString());
            preferencesEditor.putInt("secondsOfWorkoutCompletedKey", secondsOfWorkoutCompleted);
            preferencesEditor.commit();
        } else {
            // With no workout running, only the completion flag and the seconds need saving; the
            // next surfaceCreated uses them to show the completion screen and its totals.
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("workoutiscompletekey", workoutComplete);
            preferencesEditor.putInt("secondsOfWorkoutCompletedKey", secondsOfWorkoutCompleted);
            preferencesEditor.commit();

        }

    }

    /**
     * One listener serves both players, and whichever finished preparing is started. For the
     * video, this is when a newly loaded exercise clip begins; for audio, it is when the queued
     * cue plays.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == videoPlayer) {
            Log.d("onPrepared", "workoutt video onPrepared called");
            videoPlayer.start();
        } else if (mp == audioPlayer) {
            Log.d("onPrepared", "workoutt audio onPrepared called");
            audioPlayer.start();
        }
    }

    /**
     * Reapplies the UI flags. When the completion screen is up, it rereads the calorie settings
     * and redraws the totals, because Settings may have changed them. The screen is kept on only
     * while the workout views are showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onResume", "workoutt onResume called");

        applyImmersiveMode();

        if (workoutCompletedLayout.getVisibility() == View.VISIBLE) {
            loadCalorieSettings();
            updateCalorieDisplay();
            exerciseLayout.setKeepScreenOn(false);
        } else {
            exerciseLayout.setKeepScreenOn(true);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The Fit sync is retried only after onConnectionFailed has started a resolution screen.
        // Both preference defaults are true, so without saved values sync is wanted and nothing
        // counts as pushed yet. The post waits one second before fitSyncTaskRunnable runs.
        if (isFitInstalled() && preferences.getBoolean("userwantstosyncfitkey", true)
                && preferences.getBoolean("hasNotYetPushedToGoogleFit", true) && fitResolutionStarted) {
            Log.d("workouttFit", "workouttFit Fit is installed");
            buildFitnessClient();

            try {
                handler.postDelayed(fitSyncTaskRunnable, 1000);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Rereads the instructions setting on every start, so a change made in Settings takes effect
     * when the user comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("onStart", "workoutt onStart called");
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        showInstructions = preferences.getBoolean("instructionsSettingKey", false);
    }

    /**
     * Hides the promotion and saves progress like onPause, pausing first when a workout is
     * running. It then cancels the timer, releases the audio player and gives up audio focus. The
     * video player is left for surfaceDestroyed to release.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("onStop", "workoutt onStop called");
        instagramLargeButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        if (isRunning == true) {
            pauseWorkout();
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putInt("sequenceintkey", sequenceIndex);
            preferencesEditor.putInt("counterintkey", counter);
            preferencesEditor.putInt("randomsequencenumberkey", randomSequenceNumber);
            preferencesEditor.putInt("customsequencenumberkey", customSequenceNumber);
            preferencesEditor.putInt("randomnumberonekey", randomNumberOne);
            preferencesEditor.putInt("randomnumbertwokey", randomNumberTwo);
            preferencesEditor.putInt("randomnumberthreekey", randomNumberThree);
            preferencesEditor.putInt("randomnumberfourkey", randomNumberFour);
            preferencesEditor.putInt("randomnumberfivekey", randomNumberFive);
            preferencesEditor.putInt("randomnumbersixkey", randomNumberSix);
            preferencesEditor.putInt("randomnumbersevenkey", randomNumberSeven);
            preferencesEditor.putInt("randomnumbereightkey", randomNumberEight);
            preferencesEditor.putInt("randomnumberninekey", randomNumberNine);
            preferencesEditor.putInt("randomnumbertenkey", randomNumberTen);
            preferencesEditor.putBoolean("donkeykickhasplayedbothkey", donkeyKickPlayedBoth);
            preferencesEditor.putBoolean("firehydranthasplayedbothkey", fireHydrantPlayedBoth);
            preferencesEditor.putBoolean("onelegbridgehasplayedbothkey", oneLegBridgePlayedBoth);
            preferencesEditor.putBoolean("workoutiscompletekey", workoutComplete);
            preferencesEditor.putString("exercisesremainingkey", remainingExercisesDisplay.getText().toString());
            preferencesEditor.putString("exercisenamekey", exerciseNameLabel.getText().toString());
            preferencesEditor.putString("targetmuscleskey", targetMusclesLabel.getText().toString());
            preferencesEditor.putString("targetmuscles2key", targetMusclesTwoLabel.getText().toString());
            preferencesEditor.putString("hintskey", hintsLabel.getText().toString());
            preferencesEditor.putInt("secondsOfWorkoutCompletedKey", secondsOfWorkoutCompleted);
            preferencesEditor.commit();
        } else {
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("workoutiscompletekey", workoutComplete);
            preferencesEditor.putInt("secondsOfWorkoutCompletedKey", secondsOfWorkoutCompleted);
            preferencesEditor.commit();

        }
        // When no workout was running, pauseWorkout was not called above, so the timer is
        // cancelled here as well.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
        }
        // The audio player is freed while the screen is hidden; the field is null afterwards, so
        // the next cue creates a new player.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        audioManager.abandonAudioFocus(this);

    }

    /**
     * Sizes the video area on the first window focus, once the root view has been measured. A root
     * wider than tall gets the landscape layout, otherwise portrait. The fixed labels are shrunk
     * here too, because shrinkTextToFit needs real view widths. layoutDone stops later focus
     * changes from redoing the layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("workouttonLayout", "workoutt onWindowFocusChanged called");
        if (layoutDone == false) {
            RelativeLayout rootView = findViewById(R.id.rootViewExercise);
            int mainViewWidth = rootView.getMeasuredWidth();
            int mainViewHeight = rootView.getMeasuredHeight();
            if (mainViewWidth > mainViewHeight) {
                layoutLandscape();
            } else {
                layoutPortrait();
            }
            shrinkTextToFit(getFullButton);
            shrinkTextToFit(calorieTitle);
            shrinkTextToFit(calorieThisWorkoutTitle);
            shrinkTextToFit(calorieTodayTitle);
            shrinkTextToFit(calorieThisWeekTitle);
            shrinkTextToFit(calorieNote);
        }
        layoutDone = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The video surface now exists, so this is where a workout starts, resumes or shows its
     * result. It first reloads settings and progress and reads the intent extras. It then takes
     * one of three branches: start a new workout when one is pending and none is running, resume a
     * running one, or show the completion screen.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("surfaceCreated", "workoutt surfaceCreated called");
        // Cleared on every surface creation, so onResume retries the Fit sync only after a
        // resolution started during this stretch of the screen's life.
        fitResolutionStarted = false;
        // The Fit activity segment starts from this moment, so it is reset each time the surface
        // is created, including after returning to the screen.
        workoutStartTime = Calendar.getInstance().getTimeInMillis();
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Both sound settings are reread here, since the user may have changed them in Settings
        // while the surface was gone.
        soundEnabled = preferences.getBoolean("soundsettingkey", true);
        startAudioEnabled = preferences.getBoolean("startAudioSettingKey", true);

        isRunning = preferences.getBoolean("isrunningkey", false);
        completeWorkoutPending = preferences.getBoolean("completeworkoutkey", true);
        partialWorkoutPending = preferences.getBoolean("partialworkoutkey", false);
        exercisesRemaining = preferences.getString("exercisesremainingkey", "");
        exerciseName = preferences.getString("exercisenamekey", "");
        targetMuscles = preferences.getString("targetmuscleskey", "");
        targetMuscles2 = preferences.getString("targetmuscles2key", "");
        hints = preferences.getString("hintskey", "");
        workoutComplete = preferences.getBoolean("workoutiscompletekey", false);
        // The counted seconds are restored so a resumed workout keeps adding to the earlier total.
        secondsOfWorkoutCompleted = preferences.getInt("secondsOfWorkoutCompletedKey", 0);

        loadCalorieSettings();

        Log.d("soundsetting", "" + soundEnabled);
        // Each extra is read only if present. A missing one keeps the field's current value, which
        // is 0 on a fresh activity.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey("workoutLengthExtra")) {
                workoutLength = intentExtras.getInt("workoutLengthExtra");
            }
        }
        if (intentExtras != null) {
            if (intentExtras.containsKey("workoutSelectedExtra")) {
                workoutSelected = intentExtras.getInt("workoutSelectedExtra");
            }
        }
        if (intentExtras != null) {
            if (intentExtras.containsKey("workoutRoutineExtra")) {
                workoutRoutine = intentExtras.getInt("workoutRoutineExtra");
            }
        }

        if (intentExtras != null) {
            if (intentExtras.containsKey("startFromExerciseExtra")) {
                startFromExercise = intentExtras.getInt("startFromExerciseExtra");
            }
        }
        Log.d("is_running", "workoutt is_running " + isRunning);
        Log.d("complete_workout", "workoutt complete_workout " + completeWorkoutPending);
        Log.d("partial_workout", "workoutt partial_workout " + partialWorkoutPending);


        // The custom routine must be loaded before the first custom exercise is chosen below, and
        // before a resumed custom workout continues.
        if (workoutSelected == 4) {
            loadCustomRoutine();
        }
        // New workout: every position, pick and counted second is reset, and isRunning is
        // committed at once. From now on, leaving the screen saves progress.
        if (isRunning == false && (completeWorkoutPending || partialWorkoutPending)) {
            exerciseLayout.setKeepScreenOn(true);
            isRunning = true;
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("isrunningkey", isRunning);
            preferencesEditor.commit();
            sequenceIndex = 0;
            randomSequenceNumber = 0;
            customSequenceNumber = 0;
            randomNumberOne = 0;
            randomNumberTwo = 0;
            randomNumberThree = 0;
            randomNumberFour = 0;
            randomNumberFive = 0;
            randomNumberSix = 0;
            randomNumberSeven = 0;
            randomNumberEight = 0;
            randomNumberNine = 0;
            randomNumberTen = 0;
            donkeyKickPlayedBoth = false;
            fireHydrantPlayedBoth = false;
            oneLegBridgePlayedBoth = false;
            secondsOfWorkoutCompleted = 0;
            if (workoutLength == 0) {
                counter = 37;
            } else if (workoutLength == 1) {
                counter = 52;
            } else if (workoutLength == 2) {
                counter = 67;
            }
            // The random and custom positions were just set to 0, so the timer task is chosen by
            // workoutSelected alone. The first tick arrives a second after the first exercise is
            // started below.
            startCountdownTimer();
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            remainingExercisesDisplay.setVisibility(View.VISIBLE);
            targetMusclesLabel.setVisibility(View.VISIBLE);
            targetMusclesTwoLabel.setVisibility(View.VISIBLE);
            hintsLabel.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            skipForwardButton.setVisibility(View.VISIBLE);
            skipBackwardButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            borderButton.setVisibility(View.VISIBLE);
            workoutCompletedLayout.setVisibility(View.INVISIBLE);

            // Fixed workouts 0, 1 and 2 begin at exercises 1, 11 and 21. Random and custom
            // workouts go through their next-step methods, which raise the position from 0 to 1.
            if (completeWorkoutPending && workoutSelected == 0) {
                startExerciseNumber(1, false);
            } else if (completeWorkoutPending && workoutSelected == 1) {
                startExerciseNumber(11, false);
            } else if (completeWorkoutPending && workoutSelected == 2) {
                startExerciseNumber(21, false);
            } else if (completeWorkoutPending && workoutSelected == 3) {
                startNextRandomExercise();
            } else if (completeWorkoutPending && workoutSelected == 4) {
                startNextCustomExercise();
            } else if (partialWorkoutPending) {
                // A partial workout starts at startFromExercise, whatever the workout type. It is
                // reached only when the complete flag is not set.
                startExerciseNumber(startFromExercise, false);
            }
            // Both pending flags are cleared and committed so the next surfaceCreated resumes this
            // workout instead of starting it again.
            completeWorkoutPending = false;
            partialWorkoutPending = false;

            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("completeworkoutkey", completeWorkoutPending);
            preferencesEditor.putBoolean("partialworkoutkey", partialWorkoutPending);
            preferencesEditor.commit();
        } else if (isRunning == true) {
            // Resume: the labels get the saved texts. Then either the completion screen is shown
            // or the saved exercise restarts, with counter carried over from preferences.
            exerciseLayout.setKeepScreenOn(true);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            skipForwardButton.setVisibility(View.VISIBLE);
            skipBackwardButton.setVisibility(View.VISIBLE);
            fadeView.setVisibility(View.INVISIBLE);
            remainingExercisesDisplay.setText(exercisesRemaining);
            exerciseNameLabel.setText(exerciseName);
            targetMusclesLabel.setText(targetMuscles);
            targetMusclesTwoLabel.setText(targetMuscles2);
            hintsLabel.setText(hints);

            // A running workout with index 0 has no current exercise, so the completion screen is
            // shown instead of restarting one.
            if (sequenceIndex == 0) {
                exerciseLayout.setKeepScreenOn(false);
                exerciseNameLabel.setText("");
                readySetGoLabel.setVisibility(View.INVISIBLE);
                hideSpinner();
                exerciseTimeDisplay.setVisibility(View.INVISIBLE);
                remainingExercisesDisplay.setVisibility(View.INVISIBLE);
                targetMusclesLabel.setVisibility(View.INVISIBLE);
                targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
                hintsLabel.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                skipForwardButton.setVisibility(View.INVISIBLE);
                skipBackwardButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                borderButton.setVisibility(View.INVISIBLE);
                updateCalorieDisplay();
                surfaceView.setVisibility(View.INVISIBLE);
                fadeView.setVisibility(View.INVISIBLE);
                workoutCompletedLayout.setVisibility(View.VISIBLE);
            } else {
                // The exercise is restarted by its saved number. In random and custom workouts,
                // the position counter restored with it stays as it was.
                startCountdownTimer();
                startExerciseNumber(sequenceIndex, false);
            }

        } else if (workoutComplete == true) {
            // A finished workout shows only the completion screen with its calorie totals.
            exerciseLayout.setKeepScreenOn(false);
            exerciseNameLabel.setText("");
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            remainingExercisesDisplay.setVisibility(View.INVISIBLE);
            targetMusclesLabel.setVisibility(View.INVISIBLE);
            targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
            hintsLabel.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            skipForwardButton.setVisibility(View.INVISIBLE);
            skipBackwardButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            borderButton.setVisibility(View.INVISIBLE);
            updateCalorieDisplay();
            surfaceView.setVisibility(View.INVISIBLE);
            fadeView.setVisibility(View.INVISIBLE);
            workoutCompletedLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The video player renders into this surface, so it is released and cleared here;
     * resumeWorkout or the next exercise start rebuilds it. A Fit client that is connected or
     * still connecting is disconnected at the same time.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("surfaceDestroyed", "workoutt surfaceDestroyed called");
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (fitnessClient != null) {
            if (fitnessClient.isConnected() || fitnessClient.isConnecting()) {
                fitnessClient.disconnect();
            }
        }

    }

    // Both players are used from the timer tasks; they post one of these runnables to the UI thread.
    final void runTextUpdateTask() {
        // java.util.Timer runs its tasks on its own background thread, while views may only be
        // changed on the main thread. These methods let such code hand the stored runnables to
        // runOnUiThread.
        runOnUiThread(textUpdateTaskRunnable);
    }

    final void runTimerTickTask() {
        runOnUiThread(timerTickTaskRunnable);
    }

    final void runNextExerciseTask() {
        runOnUiThread(nextExerciseTaskRunnable);
    }

    /**
     * Creates the Fit client once, with the History API, the activity-write scope and this
     * activity as both connection listeners. It does not connect, and a second call keeps the
     * first client. synchronized guards the null check.
     */
    private synchronized void buildFitnessClient() {
        Log.d("workouttFit", "workouttFit trying to build fitness client");
        if (fitnessClient == null) {
            Log.d("workouttFit", "workouttFit building fitness client");
            GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
            clientBuilder.addApi(Fitness.HISTORY_API);
            clientBuilder.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
            clientBuilder.addConnectionCallbacks(this);
            clientBuilder.addOnConnectionFailedListener(this);
            fitnessClient = clientBuilder.build();
        }
    }

    // Shows the position inside the current block of ten exercises.
    private void updateRemainingExercises() {
        // Example: in workout 1 at index 14 the label reads "4/10". Random and custom workouts
        // show their position counters instead of the index, since their exercise numbers are not
        // in order.
        int total = 10;
        if (workoutSelected == 4) {
            remainingExercisesDisplay.setText(String.format("%d/%d", customSequenceNumber, total));
        } else if (workoutSelected == 3) {
            remainingExercisesDisplay.setText(String.format("%d/%d", randomSequenceNumber, total));
        } else if (sequenceIndex >= 1 && sequenceIndex <= 10) {
            remainingExercisesDisplay.setText(String.format("%d/%d", sequenceIndex - 0, total));
        } else if (sequenceIndex >= 11 && sequenceIndex <= 20) {
            remainingExercisesDisplay.setText(String.format("%d/%d", sequenceIndex - 10, total));
        } else if (sequenceIndex >= 21 && sequenceIndex <= 30) {
            remainingExercisesDisplay.setText(String.format("%d/%d", sequenceIndex - 20, total));
        }
    }

    /**
     * Shows or hides the calorie block according to the setting. It then fills in workout, day and
     * week estimates, or shows placeholders. The day and week figures come from the totals saved
     * by saveWorkoutSeconds, which is why finishWorkout calls that method first.
     */
    private void updateCalorieDisplay() {
        if (!calorieSettingEnabled) {
            calorieTitle.setVisibility(View.INVISIBLE);
            calorieThisWorkoutTitle.setVisibility(View.INVISIBLE);
            calorieThisWorkoutDisplay.setVisibility(View.INVISIBLE);
            calorieTodayTitle.setVisibility(View.INVISIBLE);
            calorieTodayDisplay.setVisibility(View.INVISIBLE);
            calorieThisWeekTitle.setVisibility(View.INVISIBLE);
            calorieThisWeekDisplay.setVisibility(View.INVISIBLE);
            calorieNote.setVisibility(View.INVISIBLE);
        } else {
            calorieTitle.setVisibility(View.VISIBLE);
            calorieThisWorkoutTitle.setVisibility(View.VISIBLE);
            calorieThisWorkoutDisplay.setVisibility(View.VISIBLE);
            calorieTodayTitle.setVisibility(View.VISIBLE);
            calorieTodayDisplay.setVisibility(View.VISIBLE);
            calorieThisWeekTitle.setVisibility(View.VISIBLE);
            calorieThisWeekDisplay.setVisibility(View.VISIBLE);
            calorieNote.setVisibility(View.VISIBLE);
        }
        if (calorieSettingEnabled && weightSetting != 0) {
            // Calories per second per pound of body weight, depending on the app variant
            double calorieFactor = 0.0;
            // The factor is chosen by the application's package-name prefix. A prefix caught by
            // the outer test, or one matching none of the inner tests, leaves the factor at 0, so
            // every estimate comes out 0.
            if (!AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyworkouts")) {
                if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyab")) {
                    calorieFactor = 0.00042692;
                } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyarm")) {
                    calorieFactor = 0.00054231;
                } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailybutt")) {
                    calorieFactor = 0.00065769;
                } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailycardio")) {
                    calorieFactor = 0.00111923;
                } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyleg")) {
                    calorieFactor = 0.00050769;
                } else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyyoga")) {
                    calorieFactor = 0.0003;
                }
            }
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            int weightPounds;
            // Kilogram weights are converted with 2.20462 and rounded, so 70 kg becomes 154 lb. A
            // weight with neither unit flag set is converted the same way.
            if (weightInPounds) {
                weightPounds = weightSetting;
            } else if (weightInKilograms) {
                weightPounds = (int) Math.round(weightSetting * 2.20462);
            } else {
                weightPounds = (int) Math.round(weightSetting * 2.20462);
            }
            // Example with the factor 0.00111923 and 150 lb: 0.1678845 calories per second. A
            // 600-second workout then shows round(100.73) = 101.
            double caloriesPerSecond = calorieFactor * weightPounds;
            int workoutCalories = (int) Math.round(secondsOfWorkoutCompleted * caloriesPerSecond);
            // Day and week totals use the same per-second rate on the stored second counts, so
            // they change whenever the weight setting changes.
            int todayCalories = (int) Math.round(preferences.getInt("savedDaySecondsKey", 0) * caloriesPerSecond);
            int weekCalories = (int) Math.round(caloriesPerSecond * preferences.getInt("savedWeekSecondsKey", 0));
            calorieThisWorkoutDisplay.setText(String.format("%d", workoutCalories));
            calorieTodayDisplay.setText(String.format("%d", todayCalories));
            calorieThisWeekDisplay.setText(String.format("%d", weekCalories));
            // The numbers are shrunk after being set, since longer values can overflow the
            // fixed-width fields.
            shrinkTextToFit(calorieThisWorkoutDisplay);
            shrinkTextToFit(calorieTodayDisplay);
            shrinkTextToFit(calorieThisWeekDisplay);
            calorieNote.setVisibility(View.INVISIBLE);
            // Reaching this point with a weight set triggers the one-time Fit push, posted a
            // second later.
            if (isFitInstalled() && preferences.getBoolean("userwantstosyncfitkey", true)
                    && preferences.getBoolean("hasNotYetPushedToGoogleFit", true)) {
                Log.d("workouttFit", "workouttFit Fit is installed");
                buildFitnessClient();
                try {
                    handler.postDelayed(fitSyncTaskRunnable, 1000);
                } catch (Exception e) {

                }
            }
        } else {
            // With the setting on but no weight entered, the note is shown next to the
            // placeholders.
            calorieThisWorkoutDisplay.setText(R.string.calorieNullString);
            calorieTodayDisplay.setText(R.string.calorieNullString);
            calorieThisWeekDisplay.setText(R.string.calorieNullString);
            if (calorieSettingEnabled) {
                calorieNote.setVisibility(View.VISIBLE);
            } else {
                calorieNote.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Ends the workout: saves the seconds, shows the result, stops the timer and video, and resets
     * and commits the running state. It then updates the completion count that drives the prompts
     * and the analytics events. It is reached when a next step passes the last exercise, from a
     * timer tick or from skipForward.
     */
    private void finishWorkout() {
        // Saving first means the day and week figures shown next already include this workout.
        saveWorkoutSeconds();
        updateCalorieDisplay();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
        }
        // The video is stopped and released at once, since the completion screen hides the
        // surface.
        if (videoPlayer != null) {
            videoPlayer.stop();

        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        workoutComplete = true;
        completeWorkoutPending = false;
        partialWorkoutPending = false;
        sequenceIndex = 0;
        randomSequenceNumber = 0;
        customSequenceNumber = 0;
        donkeyKickPlayedBoth = false;
        fireHydrantPlayedBoth = false;
        oneLegBridgePlayedBoth = false;
        isRunning = false;

        // Committing isRunning false and both pending flags false sends the next surfaceCreated to
        // the completion branch instead of resuming.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("isrunningkey", isRunning);
        preferencesEditor.putBoolean("partialworkoutkey", partialWorkoutPending);
        preferencesEditor.putBoolean("completeworkoutkey", completeWorkoutPending);
        preferencesEditor.commit();

        exerciseNameLabel.setText("");
        readySetGoLabel.setVisibility(View.INVISIBLE);
        hideSpinner();
        exerciseTimeDisplay.setVisibility(View.INVISIBLE);
        remainingExercisesDisplay.setVisibility(View.INVISIBLE);
        targetMusclesLabel.setVisibility(View.INVISIBLE);
        targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
        hintsLabel.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        skipForwardButton.setVisibility(View.INVISIBLE);
        skipBackwardButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        borderButton.setVisibility(View.INVISIBLE);
        surfaceView.setVisibility(View.INVISIBLE);
        fadeView.setVisibility(View.INVISIBLE);
        workoutCompletedLayout.setVisibility(View.VISIBLE);
        exerciseLayout.setKeepScreenOn(false);
        // Audio focus is requested here as well, before resetWorkoutTaskRunnable runs half a
        // second later on the main thread.
        requestAudioFocus();
        handler.postDelayed(resetWorkoutTaskRunnable, 500);


        // The completed-workout count restarts with each new app version
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("currentappversionkey", 11);
        // Example: when the stored previous value is anything other than 11, the completed count
        // is set to 0 before this workout is added. The first workout after that change counts as
        // 1.
        if (11 != preferences.getInt("previousappversionkey", 0)) {
            preferencesEditor.putInt("numberOfCompletedWorkoutsKey", 0);
            preferencesEditor.commit();
        }
        preferencesEditor.putInt("previousappversionkey", 11);
        preferencesEditor.commit();
        numberOfCompletedWorkouts = preferences.getInt("numberOfCompletedWorkoutsKey", 0);
        numberOfCompletedWorkouts = numberOfCompletedWorkouts + 1;
        preferencesEditor.putInt("numberOfCompletedWorkoutsKey", numberOfCompletedWorkouts);
        preferencesEditor.commit();
        Log.d("completedWorkouts", "workoutt numberOfCompletedWorkouts is " + numberOfCompletedWorkouts);


        // Prompt order: first, the rating popup when a configured completion number is reached and
        // the user has not rated. Otherwise, the promotion button on the second workout for
        // English-language users when enabled. Otherwise, the rating popup on the fifth and tenth
        // workouts if not yet rated. Example: with "ratePopupAfterCompletionIntKey" at 3, the
        // popup appears after the third workout.
        boolean hasAlreadyRated = preferences.getBoolean("hasAlreadyRatedKey", false);
        if (preferences.getInt("ratePopupAfterCompletionIntKey", 0) != 0
                && preferences.getBoolean("hasAlreadyRatedKey", false) == false
                && preferences.getInt("ratePopupAfterCompletionIntKey", 0) == numberOfCompletedWorkouts) {
            try {
                handler.postDelayed(ratePopupTaskRunnable, 1000);
            } catch (Exception e) {

            }
        } else if (preferences.getInt("showInstagramButtonIntKey", 0) == 1
                && numberOfCompletedWorkouts == 2
                && Locale.getDefault().getLanguage().equals("en")) {
            instagramLargeButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else if ((numberOfCompletedWorkouts == 5 || numberOfCompletedWorkouts == 10) && hasAlreadyRated == false) {
            try {
                handler.postDelayed(ratePopupTaskRunnable, 1000);
            } catch (Exception e) {

            }
        }
        // From the third completed workout on, the super-user flag is set. The count and the flag
        // are reported from preferences with every finish.
        if (numberOfCompletedWorkouts >= 3) {
            preferencesEditor.putBoolean("superUserKey", true);
            preferencesEditor.commit();
        }
        reportWorkoutsCompleted(preferences.getInt("numberOfCompletedWorkoutsKey", 0));
        reportSuperUser(preferences.getBoolean("superUserKey", false));
        logWorkoutCompleted();
    }

    // One countdown step of a fixed workout: ready/set/go phase, then the exercise seconds.
    final void tickStandardWorkout() {
        // Focus is requested one tick before the start chime. For length 0 that is counter 31,
        // with the chime at 30; for length 1, 46 and 45; for length 2, 61 and 60.
        if (soundEnabled) {
            if (startAudioEnabled) {
                if (workoutLength == 2 && counter == 61) {
                    requestAudioFocus();
                } else if (workoutLength == 1 && counter == 46) {
                    requestAudioFocus();
                } else if (workoutLength == 0 && counter == 31) {
                    requestAudioFocus();
                }
            }
        }
        if (soundEnabled) {
            if (startAudioEnabled) {
                if (workoutLength == 2 && counter == 60) {
                    playHighChime();
                } else if (workoutLength == 1 && counter == 45) {
                    playHighChime();
                } else if (workoutLength == 0 && counter == 30) {
                    playHighChime();
                }
            }
        }
        // counter 0 ends the cycle: counter returns to its full value and READY is shown before
        // the next exercise starts. The new exercise is therefore in place when the next tick
        // plays its cue. If the next step finishes the workout, finishWorkout hides these views
        // again.
        if (counter == 0) {
            if (workoutLength == 0) {
                counter = 37;
            } else if (workoutLength == 1) {
                counter = 52;
            } else if (workoutLength == 2) {
                counter = 67;
            }
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            startNextExercise();
        } else if (counter == 1) {
            // The last exercise second is counted, and the overlay is shown and then faded out.
            secondsOfWorkoutCompleted++;
            fadeView.setVisibility(View.VISIBLE);
            fadeOutView();
            exerciseTimeDisplay.setVisibility(View.VISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setText("" + counter);
        } else if (workoutLength == 0 && counter == 31) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 32) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 33) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 34) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 35) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 36) {
            // 36 is the first tick after a reset to 37, so the cue for the exercise started at
            // counter 0 plays here.
            if (soundEnabled) {
                playExerciseAudio();
            }
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
        } else if (workoutLength == 1 && counter == 46) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 47) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 48) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 49) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 50) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 51) {
            if (soundEnabled) {
                playExerciseAudio();
            }
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
        } else if (workoutLength == 2 && counter == 61) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 62) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 63) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 64) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 65) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 66) {
            if (soundEnabled) {
                playExerciseAudio();
            }
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
        } else {
            // An exercise second: it is counted, and counter itself is the number shown, so
            // counter 12 displays "12".
            secondsOfWorkoutCompleted++;
            exerciseTimeDisplay.setVisibility(View.VISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setText("" + counter);
            fadeView.setVisibility(View.INVISIBLE);
        }
    }

    // One countdown step of a custom workout.
    final void tickCustomWorkout() {
        // The phases match tickStandardWorkout value for value. Only the end of a cycle differs:
        // it moves to the next custom position instead of the next index.
        if (soundEnabled) {
            if (startAudioEnabled) {
                if (workoutLength == 2 && counter == 61) {
                    requestAudioFocus();
                } else if (workoutLength == 1 && counter == 46) {
                    requestAudioFocus();
                } else if (workoutLength == 0 && counter == 31) {
                    requestAudioFocus();
                }
            }
        }
        if (soundEnabled) {
            if (startAudioEnabled) {
                if (workoutLength == 2 && counter == 60) {
                    playHighChime();
                } else if (workoutLength == 1 && counter == 45) {
                    playHighChime();
                } else if (workoutLength == 0 && counter == 30) {
                    playHighChime();
                }
            }
        }
        if (counter == 0) {
            if (workoutLength == 0) {
                counter = 37;
            } else if (workoutLength == 1) {
                counter = 52;
            } else if (workoutLength == 2) {
                counter = 67;
            }
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            // The next position may be 11, in which case the workout finishes instead of starting
            // an exercise.
            startNextCustomExercise();
        } else if (counter == 1) {
            // As in the other tick methods, this last second is counted before the overlay fades.
            secondsOfWorkoutCompleted++;
            fadeView.setVisibility(View.VISIBLE);
            fadeOutView();
            exerciseTimeDisplay.setVisibility(View.VISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setText("" + counter);
        } else if (workoutLength == 0 && counter == 31) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 32) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 33) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 34) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 35) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 36) {
            if (soundEnabled) {
                playExerciseAudio();
            }
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
        } else if (workoutLength == 1 && counter == 46) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 47) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 48) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 49) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 50) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 51) {
            if (soundEnabled) {
                playExerciseAudio();
            }
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
        } else if (workoutLength == 2 && counter == 61) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 62) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 63) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 64) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 65) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 66) {
            if (soundEnabled) {
                playExerciseAudio();
            }
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
        } else {
            // These counted seconds feed the calorie estimates and the day and week totals when
            // the workout finishes.
            secondsOfWorkoutCompleted++;
            exerciseTimeDisplay.setVisibility(View.VISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setText("" + counter);
            fadeView.setVisibility(View.INVISIBLE);
        }
    }

    // One countdown step of a random workout.
    final void tickRandomWorkout() {
        // Same phase table again. At counter 0 the next random exercise is drawn, or the workout
        // finishes after the tenth.
        if (soundEnabled) {
            if (startAudioEnabled) {
                if (workoutLength == 2 && counter == 61) {
                    requestAudioFocus();
                } else if (workoutLength == 1 && counter == 46) {
                    requestAudioFocus();
                } else if (workoutLength == 0 && counter == 31) {
                    requestAudioFocus();
                }
            }
        }
        if (soundEnabled) {
            if (startAudioEnabled) {
                if (workoutLength == 2 && counter == 60) {
                    playHighChime();
                } else if (workoutLength == 1 && counter == 45) {
                    playHighChime();
                } else if (workoutLength == 0 && counter == 30) {
                    playHighChime();
                }
            }
        }
        if (counter == 0) {
            if (workoutLength == 0) {
                counter = 37;
            } else if (workoutLength == 1) {
                counter = 52;
            } else if (workoutLength == 2) {
                counter = 67;
            }
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            // The draw happens here, so each random exercise is known just one tick before its cue
            // plays at the next value.
            startNextRandomExercise();
        } else if (counter == 1) {

            // The last exercise second of a random exercise is counted like any other.
            secondsOfWorkoutCompleted++;
            fadeView.setVisibility(View.VISIBLE);
            fadeOutView();
            exerciseTimeDisplay.setVisibility(View.VISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setText("" + counter);
        } else if (workoutLength == 0 && counter == 31) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 32) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 33) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 34) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 35) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 0 && counter == 36) {
            if (soundEnabled) {
                playExerciseAudio();
            }
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
        } else if (workoutLength == 1 && counter == 46) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 47) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 48) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 49) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 50) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 1 && counter == 51) {
            if (soundEnabled) {
                playExerciseAudio();
            }
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
        } else if (workoutLength == 2 && counter == 61) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 62) {
            readySetGoLabel.setText(R.string.GO);
            readySetGoLabel.setTextColor(Color.GREEN);
            setSpinnerGreen();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 63) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 64) {
            readySetGoLabel.setText(R.string.SET);
            readySetGoLabel.setTextColor(Color.YELLOW);
            setSpinnerYellow();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 65) {
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
            fadeView.setVisibility(View.INVISIBLE);
        } else if (workoutLength == 2 && counter == 66) {
            if (soundEnabled) {
                playExerciseAudio();
            }
            readySetGoLabel.setText(R.string.READY);
            exerciseTimeDisplay.setVisibility(View.INVISIBLE);
            readySetGoLabel.setTextColor(Color.RED);
            setSpinnerRed();
            readySetGoLabel.setVisibility(View.VISIBLE);
            startSpinner();
        } else {
            // Each counted second here also adds to the totals saved by saveWorkoutSeconds.
            secondsOfWorkoutCompleted++;
            exerciseTimeDisplay.setVisibility(View.VISIBLE);
            readySetGoLabel.setVisibility(View.INVISIBLE);
            hideSpinner();
            exerciseTimeDisplay.setText("" + counter);
            fadeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces any running timer with one that runs the task for the workout type every second,
     * the first run one second after scheduling. A random position above 0 selects the random
     * task, and a custom position above 0 the custom task, even when workoutSelected says
     * otherwise. Fixed workouts get WorkoutTimerTask.
     */
    public void startCountdownTimer() {
        if (workoutSelected == 3 || randomSequenceNumber > 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer.purge();
            }
            // A new Timer is created because a cancelled one throws IllegalStateException on
            // schedule.
            countdownTimer = new Timer();
            countdownTimer.schedule(new RandomWorkoutTimerTask(this), 1000, 1000);
        } else if (workoutSelected == 4 || customSequenceNumber > 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer.purge();
            }
            countdownTimer = new Timer();
            countdownTimer.schedule(new CustomWorkoutTimerTask(this), 1000, 1000);
        } else {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer.purge();
            }
            countdownTimer = new Timer();
            countdownTimer.schedule(new WorkoutTimerTask(this), 1000, 1000);
        }
    }

    /**
     * Lowers the text size one pixel at a time until the measured text is at least 10 pixels
     * narrower than the space inside the padding. Example: a 300 px view with 10 px padding on
     * each side leaves 280, so shrinking stops once the text measures 270 px or less. It never
     * enlarges text, so callers set the starting size first.
     */
    private void shrinkTextToFit(TextView view){
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        TextPaint paint = view.getPaint();
        Rect bounds = new Rect();
        paint.getTextBounds(view.getText().toString(), 0, view.getText().toString().length(), bounds);
        float currentSize = bounds.width();
        float fontSize = view.getTextSize();
        // Empty text measures 0, so it is left alone whenever the inner width exceeds 10 pixels.
        while (currentSize > width-10) {
            fontSize -= 1;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            view.getPaint().getTextBounds(view.getText().toString(), 0, view.getText().toString().length(), bounds);
            currentSize = bounds.width();
        }
    }

    /**
     * Adds this workout's counted seconds to the stored day and week totals. A new total starts
     * when the stored day-of-year or week-of-year differs from today's. Example: with 600 s stored
     * for the same day number and a 900 s workout, the day total becomes 1500. With a different
     * stored day, it becomes 900 and today's number is stored.
     */
    private void saveWorkoutSeconds() {
        Log.d("workoutt", "workoutt secondsOfWorkoutCompleted = " + secondsOfWorkoutCompleted);
        Calendar today = Calendar.getInstance();
        Log.d("workoutt", "workoutt today date = " + today);
        // Week numbers come from the default-locale Calendar, so the first day of the week follows
        // the device locale.
        int todayWeek = today.get(Calendar.WEEK_OF_YEAR);
        Log.d("workoutt", "workoutt today week = " + todayWeek);
        int todayDay = today.get(Calendar.DAY_OF_YEAR);
        Log.d("workoutt", "workoutt today day = " + todayDay);
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int savedWeek = preferences.getInt("savedWeekKey", 0);
        int savedWeekSeconds = preferences.getInt("savedWeekSecondsKey", 0);
        int savedDay = preferences.getInt("savedDayKey", 0);
        int savedDaySeconds = preferences.getInt("savedDaySecondsKey", 0);

        Log.d("workoutt", "workoutt savedWeek = " + savedWeek);
        Log.d("workoutt", "workoutt savedWeekSeconds = " + savedWeekSeconds);
        Log.d("workoutt", "workoutt savedDay = " + savedDay);
        Log.d("workoutt", "workoutt savedDaySeconds = " + savedDaySeconds);

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();

        if (savedWeek == todayWeek) {
            savedWeekSeconds = savedWeekSeconds + secondsOfWorkoutCompleted;
            preferencesEditor.putInt("savedWeekSecondsKey", savedWeekSeconds);
        } else {
            savedWeekSeconds = 0 + secondsOfWorkoutCompleted;
            preferencesEditor.putInt("savedWeekSecondsKey", savedWeekSeconds);
            preferencesEditor.putInt("savedWeekKey", todayWeek);
        }
        if (savedDay == todayDay) {
            savedDaySeconds = savedDaySeconds + secondsOfWorkoutCompleted;
            preferencesEditor.putInt("savedDaySecondsKey", savedDaySeconds);
        } else {
            savedDaySeconds = 0 + secondsOfWorkoutCompleted;
            preferencesEditor.putInt("savedDaySecondsKey", savedDaySeconds);
            preferencesEditor.putInt("savedDayKey", todayDay);
        }
        // One commit writes both totals and any new day or week numbers together.
        preferencesEditor.commit();
    }

    // Starts the exercise whose button was given this position in the custom routine.
    private void startCustomExercise(int sequenceInt) {
        // The first exercise whose stored position equals sequenceInt wins, checked in
        // exercise-number order. If two exercises share a position the later one is never started,
        // and if none matches nothing starts.
        if (buttonOneInt == sequenceInt) {
            startJogInPlace();
        } else if (buttonTwoInt == sequenceInt) {
            startJumpingJacks();
        } else if (buttonThreeInt == sequenceInt) {
            startKneeUps();
        } else if (buttonFourInt == sequenceInt) {
            startButtKickers();
        } else if (buttonFiveInt == sequenceInt) {
            startMountainClimberPulls();
        } else if (buttonSixInt == sequenceInt) {
            startOneEightyJumps();
        } else if (buttonSevenInt == sequenceInt) {
            startPlieSquatHops();
        } else if (buttonEightInt == sequenceInt) {
            startSkiHops();
        } else if (buttonNineInt == sequenceInt) {
            startShufflePunches();
        } else if (buttonTenInt == sequenceInt) {
            startJumpRope();
        } else if (buttonElevenInt == sequenceInt) {
            startCrossJacks();
        } else if (buttonTwelveInt == sequenceInt) {
            startSquatJacks();
        } else if (buttonThirteenInt == sequenceInt) {
            startSquatKneeUps();
        } else if (buttonFourteenInt == sequenceInt) {
            startFrontKicks();
        } else if (buttonFifteenInt == sequenceInt) {
            startMountainClimberHops();
        } else if (buttonSixteenInt == sequenceInt) {
            startInchworm();
        } else if (buttonSeventeenInt == sequenceInt) {
            startFloorToCeilingJumps();
        } else if (buttonEighteenInt == sequenceInt) {
            startPlankJacks();
        } else if (buttonNineteenInt == sequenceInt) {
            startSpeedSkaters();
        } else if (buttonTwentyInt == sequenceInt) {
            startPlankToKneeTaps();
        } else if (buttonTwentyOneInt == sequenceInt) {
            startFootballRuns();
        } else if (buttonTwentyTwoInt == sequenceInt) {
            startScissorSquat();
        } else if (buttonTwentyThreeInt == sequenceInt) {
            startBurpees();
        } else if (buttonTwentyFourInt == sequenceInt) {
            startPunchAndDuck();
        } else if (buttonTwentyFiveInt == sequenceInt) {
            startLateralJumpPlusKnee();
        } else if (buttonTwentySixInt == sequenceInt) {
            startPlankVHops();
        } else if (buttonTwentySevenInt == sequenceInt) {
            startSeatedBicyclePunches();
        } else if (buttonTwentyEightInt == sequenceInt) {
            startSwitchFootRunners();
        } else if (buttonTwentyNineInt == sequenceInt) {
            startToadHops();
        } else if (buttonThirtyInt == sequenceInt) {
            startScissorJacks();
        }

    }

    /**
     * Maps a drawn number 1 to 30 to its start method, the same mapping as startExerciseNumber. 0
     * and out-of-range numbers start nothing.
     */
    private void startRandomExercise(int sequenceInt) {
        switch (sequenceInt) {
            case 0:
                break;
            case 1:
                startJogInPlace();
                break;
            case 2:
                startJumpingJacks();
                break;
            case 3:
                startKneeUps();
                break;
            case 4:
                startButtKickers();
                break;
            case 5:
                startMountainClimberPulls();
                break;
            case 6:
                startOneEightyJumps();
                break;
            case 7:
                startPlieSquatHops();
                break;
            case 8:
                startSkiHops();
                break;
            case 9:
                startShufflePunches();
                break;
            case 10:
                startJumpRope();
                break;
            case 11:
                startCrossJacks();
                break;
            case 12:
                startSquatJacks();
                break;
            case 13:
                startSquatKneeUps();
                break;
            case 14:
                startFrontKicks();
                break;
            case 15:
                startMountainClimberHops();
                break;
            case 16:
                startInchworm();
                break;
            case 17:
                startFloorToCeilingJumps();
                break;
            case 18:
                startPlankJacks();
                break;
            case 19:
                startSpeedSkaters();
                break;
            case 20:
                startPlankToKneeTaps();
                break;
            case 21:
                startFootballRuns();
                break;
            case 22:
                startScissorSquat();
                break;
            case 23:
                startBurpees();
                break;
            case 24:
                startPunchAndDuck();
                break;
            case 25:
                startLateralJumpPlusKnee();
                break;
            case 26:
                startPlankVHops();
                break;
            case 27:
                startSeatedBicyclePunches();
                break;
            case 28:
                startSwitchFootRunners();
                break;
            case 29:
                startToadHops();
                break;
            case 30:
                startScissorJacks();
                break;
        }
    }

    // Goes back one exercise in a fixed workout; the first exercise of each block restarts itself.
    private void startSequenceExercise(int sequenceInt) {
        // Example: at index 14 this starts exercise 13, Squat Knee Ups; at index 11 it restarts
        // Cross Jacks. Indexes 21 and 22 both start Football Runs, and index 0 does nothing.
        switch (sequenceInt) {
            case 0:
                break;
            case 1:
                startJogInPlace();
                break;
            case 2:
                startJogInPlace();
                break;
            case 3:
                startJumpingJacks();
                break;
            case 4:
                startKneeUps();
                break;
            case 5:
                startButtKickers();
                break;
            case 6:
                startMountainClimberPulls();
                break;
            case 7:
                startOneEightyJumps();
                break;
            case 8:
                startPlieSquatHops();
                break;
            case 9:
                startSkiHops();
                break;
            case 10:
                startShufflePunches();
                break;
            case 11:
                startCrossJacks();
                break;
            case 12:
                startCrossJacks();
                break;
            case 13:
                startSquatJacks();
                break;
            case 14:
                startSquatKneeUps();
                break;
            case 15:
                startFrontKicks();
                break;
            case 16:
                startMountainClimberHops();
                break;
            case 17:
                startInchworm();
                break;
            case 18:
                startFloorToCeilingJumps();
                break;
            case 19:
                startPlankJacks();
                break;
            case 20:
                startSpeedSkaters();
                break;
            case 21:
                startFootballRuns();
                break;
            case 22:
                startFootballRuns();
                break;
            case 23:
                startScissorSquat();
                break;
            case 24:
                startBurpees();
                break;
            case 25:
                startPunchAndDuck();
                break;
            case 26:
                startLateralJumpPlusKnee();
                break;
            case 27:
                startPlankVHops();
                break;
            case 28:
                startSeatedBicyclePunches();
                break;
            case 29:
                startSwitchFootRunners();
                break;
            case 30:
                startToadHops();
                break;
        }
    }

    /**
     * Sends a parameterless "aWorkoutWasCompleted" event through AApplication.analytics on every
     * finish.
     */
    public void logWorkoutCompleted() {
        Bundle params = new Bundle();
        AApplication.analytics.logEvent("aWorkoutWasCompleted", params);
    }

    /**
     * Sends the completed count read from preferences as the "workouts" parameter.
     */
    public void reportWorkoutsCompleted(int workouts) {
        Bundle params = new Bundle();
        params.putInt("workouts", workouts);
        AApplication.analytics.logEvent("workoutsCompleted", params);
    }

    /**
     * Runs the Fit insert on an AsyncTask, because the insert waits for its result with await,
     * which must not block the main thread.
     */
    @Override
    public void onConnected(Bundle bundle) {

        Log.d("workouttFit", "workouttFit is connected");
        new FitInsertTask().execute();
    }

    /**
     * Sends the stored super-user flag, which is true from the third completion on.
     */
    public void reportSuperUser(boolean superUser) {
        Bundle params = new Bundle();
        params.putBoolean("superUser", superUser);
        AApplication.analytics.logEvent("isSuperUser", params);
    }

    /**
     * Only logged; no reconnect is attempted here.
     */
    @Override
    public void onConnectionSuspended(int cause) {

        Log.d("workouttFit", "workouttFit connection is suspended");
    }

    /**
     * Counts failures in preferences and, when the result has a resolution, starts the one
     * resolution screen allowed per activity. Once the count passes 1, it turns the user's sync
     * preference off. Example: the first failure may open a resolution screen with request code
     * 1001. A second failure sets "userwantstosyncfitkey" to false, which stops the sync checks in
     * onResume and updateCalorieDisplay.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("workouttFit", "workouttFit connection failed " + result.toString());
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        int numberOfFitFails = preferences.getInt("numberoffitfailskey", 0);
        numberOfFitFails = numberOfFitFails + 1;
        preferencesEditor.putInt("numberoffitfailskey", numberOfFitFails);
        preferencesEditor.commit();
        if (preferences.getBoolean("userwantstosyncfitkey", true)) {

            // A resolution already in progress, or an earlier failure without one, makes every
            // later failure in this activity stop here.
            if (fitResolving) {
                Log.d("workouttFit", "workouttFit resolving error");
                return;
            }

            // fitResolutionStarted lets onResume retry the sync once the user returns from the
            // resolution screen.
            if (result.hasResolution()) {
                try {
                    fitResolving = true;
                    fitResolutionStarted = true;
                    result.startResolutionForResult(this, 1001);
                    Log.d("workouttFit", "workouttFit start resolution");
                } catch (IntentSender.SendIntentException e) {
                    Log.d("workouttFit", "workouttFit error resolultion");
                    try {
                        // If the resolution intent cannot be sent, the sync is scheduled again
                        // after one second.
                        handler.postDelayed(fitSyncTaskRunnable, 1000);
                    } catch (Exception ex) {

                    }
                }
            } else {
                Log.d("workouttFit", "workouttFit connection failed " + result.getErrorCode());
                // A failure without a resolution also sets fitResolving, so later failures return
                // early.
                fitResolving = true;
            }
        }
        // Stop offering the sync after repeated failures
        if (preferences.getInt("numberoffitfailskey", 0) > 1) {
            // The count is read back from preferences; with two or more failures recorded, sync
            // stays off for later workouts too.
            preferencesEditor.putBoolean("userwantstosyncfitkey", false);
            preferencesEditor.commit();
        }

    }

    /**
     * Starts exercise sequenceInt directly by its number. 0 and values above 30 start nothing.
     * surfaceCreated, skipBackward and startPreviousExercise use it.
     */
    private void startExerciseNumber(int sequenceInt, boolean isBackward) {
        switch (sequenceInt) {
            case 0:
                break;
            case 1:
                startJogInPlace();
                break;
            case 2:
                startJumpingJacks();
                break;
            case 3:
                startKneeUps();
                break;
            case 4:
                startButtKickers();
                break;
            case 5:
                startMountainClimberPulls();
                break;
            case 6:
                startOneEightyJumps();
                break;
            case 7:
                startPlieSquatHops();
                break;
            case 8:
                startSkiHops();
                break;
            case 9:
                startShufflePunches();
                break;
            case 10:
                startJumpRope();
                break;
            case 11:
                startCrossJacks();
                break;
            case 12:
                startSquatJacks();
                break;
            case 13:
                startSquatKneeUps();
                break;
            case 14:
                startFrontKicks();
                break;
            case 15:
                startMountainClimberHops();
                break;
            case 16:
                startInchworm();
                break;
            case 17:
                startFloorToCeilingJumps();
                break;
            case 18:
                startPlankJacks();
                break;
            case 19:
                startSpeedSkaters();
                break;
            case 20:
                startPlankToKneeTaps();
                break;
            case 21:
                startFootballRuns();
                break;
            case 22:
                startScissorSquat();
                break;
            case 23:
                startBurpees();
                break;
            case 24:
                startPunchAndDuck();
                break;
            case 25:
                startLateralJumpPlusKnee();
                break;
            case 26:
                startPlankVHops();
                break;
            case 27:
                startSeatedBicyclePunches();
                break;
            case 28:
                startSwitchFootRunners();
                break;
            case 29:
                startToadHops();
                break;
            case 30:
                startScissorJacks();
                break;
        }
    }

    // Fits the video area into a 16:9 box, letterboxed on the shorter side.
    public void layoutLandscape() {
        // Example: a 1920 × 1080 px root at density 3 is 640 × 360 dp, giving a 640 × 360 box with
        // no offset. On 800 × 360 dp the 16:9 height of 450 exceeds 360, so the box becomes 640 ×
        // 360 with 80 dp side margins. On 1280 × 800 dp the box is 1280 × 720 with a 40 dp offset
        // at top and bottom.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout rootView = findViewById(R.id.rootViewExercise);
        float mainViewWidth = rootView.getWidth();
        float mainViewHeight = rootView.getHeight();
        // Taking max and min makes the result independent of which side the root reports as width.
        float dpHeight = Math.max((mainViewWidth / density), (mainViewHeight / density));
        float dpWidth = Math.min((mainViewWidth / density), (mainViewHeight / density));
        float longSide = Math.max(dpHeight, dpWidth);
        float shortSide = Math.min(dpHeight, dpWidth);
        float dpMultiplier = 1;
        if (shortSide >= 640) {
            dpMultiplier = 1;
        } else if (shortSide >= 480) {
            dpMultiplier = 1;
        } else {
            dpMultiplier = 1;
        }
        double trueLayoutWidth = Math.round(longSide);
        double trueLayoutHeight = Math.round(trueLayoutWidth / 1.77778);
        double offset = (shortSide - trueLayoutHeight) / 2.0;
        double leftMargin = 0.0;
        // When the height derived from the long side does not fit, the short side sets the height
        // and the width is derived from it instead.
        if (trueLayoutHeight > shortSide) {
            trueLayoutHeight = Math.round(shortSide);
            trueLayoutWidth = Math.round(1.77778 * trueLayoutHeight);
            leftMargin = Math.round((longSide - trueLayoutWidth) / 2.0);
            offset = 0.0;
        }
        // The name, muscle and hint labels are hidden in landscape. The update methods switch
        // visibility only in portrait, so they stay hidden.
        exerciseNameLabel.setVisibility(View.INVISIBLE);
        targetMusclesLabel.setVisibility(View.INVISIBLE);
        targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
        hintsLabel.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams borderButtonParams = (RelativeLayout.LayoutParams) borderButton.getLayoutParams();
        RelativeLayout.LayoutParams surfaceViewParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        RelativeLayout.LayoutParams fadeViewParams = (RelativeLayout.LayoutParams) fadeView.getLayoutParams();
        // All three views get the same box, converted back from dp to pixels with the density.
        borderButtonParams.topMargin = (int) (offset * density);
        borderButtonParams.bottomMargin = (int) (offset * density);
        borderButtonParams.leftMargin = (int) (leftMargin * density);
        borderButtonParams.rightMargin = (int) (leftMargin * density);
        borderButtonParams.width = (int) (trueLayoutWidth * density);
        borderButtonParams.height = (int) (trueLayoutHeight * density);
        borderButton.setLayoutParams(borderButtonParams);
        surfaceViewParams.topMargin = (int) (offset * density);
        surfaceViewParams.bottomMargin = (int) (offset * density);
        surfaceViewParams.leftMargin = (int) (leftMargin * density);
        surfaceViewParams.rightMargin = (int) (leftMargin * density);
        surfaceViewParams.width = (int) (trueLayoutWidth * density);
        surfaceViewParams.height = (int) (trueLayoutHeight * density);
        surfaceView.setLayoutParams(surfaceViewParams);
        fadeViewParams.topMargin = (int) (offset * density);
        fadeViewParams.bottomMargin = (int) (offset * density);
        fadeViewParams.leftMargin = (int) (leftMargin * density);
        fadeViewParams.rightMargin = (int) (leftMargin * density);
        fadeViewParams.width = (int) (trueLayoutWidth * density);
        fadeViewParams.height = (int) (trueLayoutHeight * density);
        fadeView.setLayoutParams(fadeViewParams);
    }

    // Makes the 16:9 video area wider than the screen and crops the sides with negative margins.
    public void layoutPortrait() {
        // Example: a 360 dp wide screen gives a video 480 dp wide (1.33333 × 360) and 270 dp high,
        // overhanging 60 dp on each side. The surface and overlay therefore get −60 dp side
        // margins. The border image is a further 5 dp per multiplier on each side and 10 dp per
        // multiplier taller: 490 × 280 dp with −65 dp margins at multiplier 1.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout rootView = findViewById(R.id.rootViewExercise);

        float mainViewWidth = rootView.getWidth();
        float mainViewHeight = rootView.getHeight();
        float dpHeight = Math.max((mainViewWidth / density), (mainViewHeight / density));
        // The width used is the shorter side, so a root still reporting landscape sizes gets the
        // same result.
        float dpWidth = Math.min(Math.min((mainViewWidth / density), (mainViewHeight / density)), dpHeight);
        float dpMultiplier = 1;
        // The multiplier grows the border with the screen: 1 below 480 dp, 1.5 from 480 and 2 from
        // 640.
        if (dpWidth >= 640) {
            dpMultiplier = 2;
        } else if (dpWidth >= 480) {
            dpMultiplier = 1.5f;
        } else {
            dpMultiplier = 1;
        }
        double screenWidth = dpWidth;
        double videoWidth = Math.round(1.33333 * screenWidth);
        double videoHeight = Math.round(videoWidth / 1.77778);
        RelativeLayout.LayoutParams borderButtonParams = (RelativeLayout.LayoutParams) borderButton.getLayoutParams();
        RelativeLayout.LayoutParams surfaceViewParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        RelativeLayout.LayoutParams fadeViewParams = (RelativeLayout.LayoutParams) fadeView.getLayoutParams();
        double sideOverhang = (videoWidth - screenWidth) / 2.0;
        double borderButtonLeftAndRightMargin = 5.0f * dpMultiplier;
        borderButtonParams.leftMargin = borderButtonParams.rightMargin = (int) (-(sideOverhang + borderButtonLeftAndRightMargin) * density);
        borderButtonParams.width = (int) ((2 * borderButtonLeftAndRightMargin + videoWidth) * density);
        borderButtonParams.height = (int) ((dpMultiplier * 10.0f + videoHeight) * density);
        borderButton.setLayoutParams(borderButtonParams);
        int surfaceSideMargin = (int) (-sideOverhang * density);
        surfaceViewParams.leftMargin = surfaceSideMargin;
        surfaceViewParams.rightMargin = surfaceSideMargin;
        int surfaceWidth = surfaceViewParams.width = (int) (videoWidth * density);
        int surfaceHeight = surfaceViewParams.height = (int) (videoHeight * density);
        surfaceView.setLayoutParams(surfaceViewParams);
        fadeViewParams.leftMargin = surfaceSideMargin;
        fadeViewParams.rightMargin = surfaceSideMargin;
        fadeViewParams.width = surfaceWidth;
        fadeViewParams.height = surfaceHeight;
        fadeView.setLayoutParams(fadeViewParams);
    }

    /**
     * Looks up the Fit app's package; a NameNotFoundException means it is not installed.
     */
    public boolean isFitInstalled() {
        try {
            getBaseContext().getPackageManager().getPackageInfo("com.google.android.apps.fitness", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("workouttFit", "workouttFit Fit is not installed");
            return false;
        }
    }

    /**
     * Records the workout in the Fit history as one calisthenics activity segment from
     * workoutStartTime to now, with this app's package as the raw data source. A failed insert is
     * only logged.
     */
    private class FitInsertTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            Log.i("workouttFit", "workouttFit Inserting the datasets in the History API.");
            SharedPreferences fitPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor fitPreferencesEditor = fitPreferences.edit();
            // The flag is committed before inserting, so later checks in onResume and
            // updateCalorieDisplay no longer request a sync, whatever the outcome of this insert.
            fitPreferencesEditor.putBoolean("hasNotYetPushedToGoogleFit", false);
            fitPreferencesEditor.commit();
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            long endTime = cal.getTimeInMillis();

            DataSource.Builder acDataSourceBuilder = new DataSource.Builder();
            acDataSourceBuilder.setAppPackageName(getPackageName());
            acDataSourceBuilder.setDataType(DataType.TYPE_ACTIVITY_SEGMENT);
            acDataSourceBuilder.setType(DataSource.TYPE_RAW);
            DataSource acDataSource = acDataSourceBuilder.build();

            DataSet acDataSet = DataSet.create(acDataSource);

            DataPoint acDataPoint =
                    DataPoint.create(acDataSource)
                            .setTimeInterval(workoutStartTime, endTime, TimeUnit.MILLISECONDS);
            acDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("calisthenics");
            acDataSet.add(acDataPoint);

            // await blocks this background thread for at most one minute; a timeout produces an
            // unsuccessful status.
            com.google.android.gms.common.api.Status insertStatus =
                    Fitness.HistoryApi.insertData(fitnessClient, acDataSet)
                            .await(1L, TimeUnit.MINUTES);

            if (!insertStatus.isSuccess()) {
                Log.d("workouttFit", "workouttFit There was a problem inserting the acDataPoint.");
                return null;
            }

            Log.d("workouttFit", "workouttFit acDataPoint insert was successful!");

            return null;
        }
    }

    /**
     * Disables all four controls before a 500 ms delay and resumes first if the workout was
     * paused. It stops any cue still playing, then either restarts the current exercise or goes
     * back one, each with a fresh countdown.
     */
    private void skipBackward() {
        skipBackwardButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        pauseButton.setEnabled(false);
        playButton.setEnabled(false);
        handler.postDelayed(skipBackwardTaskRunnable, 500);
        // When paused, the play button is visible, so skipping also resumes the countdown; with
        // index 0 no timer is started.
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            exerciseLayout.setKeepScreenOn(true);
            if (!(sequenceIndex == 0)) {
                startCountdownTimer();
            }
        }
        // Any cue still playing belongs to the exercise being left, so it is stopped before the
        // new one starts.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
        }
        // Once the exercise itself is running, going back restarts it; during get-ready it goes to the previous one
        if (workoutLength == 0) {
            // Example for length 0: at counter 33 or lower, from the second SET tick through the
            // exercise seconds, the current exercise restarts. At 34 to 36, or at the reset value
            // 37, the previous one starts. Lengths 1 and 2 use 49 and 64, the same point in their
            // cycles.
            if (counter < 34) {
                resetCountdown();
                startExerciseNumber(sequenceIndex, false);
            } else {
                resetCountdown();
                startPreviousExercise();
            }
        } else if (workoutLength == 1) {
            if (counter < 49) {
                resetCountdown();
                startExerciseNumber(sequenceIndex, false);
            } else {
                resetCountdown();
                startPreviousExercise();
            }
        } else if (workoutLength == 2) {
            if (counter < 64) {
                resetCountdown();
                startExerciseNumber(sequenceIndex, false);
            } else {
                resetCountdown();
                startPreviousExercise();
            }
        }
    }

    /**
     * Handles the controls like skipBackward, then resets the countdown and moves on with the
     * workout type's next-step method. That method finishes the workout when the last exercise is
     * skipped. Example: skipping at random position 10 raises it to 11 and ends the workout.
     */
    private void skipForward() {
        skipBackwardButton.setEnabled(false);
        skipForwardButton.setEnabled(false);
        pauseButton.setEnabled(false);
        playButton.setEnabled(false);
        handler.postDelayed(skipForwardTaskRunnable, 500);
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            exerciseLayout.setKeepScreenOn(true);
            if (!(sequenceIndex == 0)) {
                startCountdownTimer();
            }
        }
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
        }
        // The countdown is reset before the next step, so a newly started exercise always gets the
        // full get-ready phase.
        resetCountdown();
        if (workoutSelected == 0) {
            startNextExercise();
        } else if (workoutSelected == 1) {
            startNextExercise();
        } else if (workoutSelected == 2) {
            startNextExercise();
        } else if (workoutSelected == 3) {
            startNextRandomExercise();
        } else if (workoutSelected == 4) {
            startNextCustomExercise();
        }
    }

    /**
     * Opens the page in the installed app through its own URI scheme when the package lookup
     * succeeds. Any exception, including a missing package, falls back to the web address in
     * whatever app handles it.
     */
    private void openFacebook() {
        try {
            getBaseContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123456789012345"));
            startActivity(facebookIntent);
        } catch (Exception e) {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/ExampleStudio"));
            startActivity(facebookIntent);
        }
    }

    /**
     * Follows the same pattern as the method above, with a different web address in each branch.
     */
    private void openInstagram() {
        try {
            getBaseContext().getPackageManager().getPackageInfo("com.instagram.android", 0);
            Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/examplestudio"));
            startActivity(instagramIntent);
        } catch (Exception e) {
            Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplestudio"));
            startActivity(instagramIntent);
        }
    }

    /**
     * Opens the system chooser for a plain-text share, with the subject and body taken from string
     * resources. Any exception while starting it is ignored.
     */
    private void shareWorkout() {
        try {
            Intent postIntent = new Intent(Intent.ACTION_SEND);
            postIntent.setType("text/plain");
            String text = getString(R.string.Daily_Cardio_Workout);
            String description = getString(R.string.twitterPostCardio);
            postIntent.putExtra(Intent.EXTRA_SUBJECT, text);
            postIntent.putExtra(Intent.EXTRA_TEXT, description);
            startActivity(Intent.createChooser(postIntent, getString(R.string.Share_Follow)));
        } catch (Exception e) {

        }
    }

}
