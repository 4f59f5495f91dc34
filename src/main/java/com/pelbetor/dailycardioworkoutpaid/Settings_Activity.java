/*
 * Mirrors the workout settings in a form: onCreate loads each stored value into its widget, and
 * onPause writes every widget back. The values therefore reach storage each time this screen
 * leaves the foreground, before the workout screen resumes and reads them. The weight is kept as
 * an int, where 0 means no weight was entered.
 */
package com.pelbetor.dailycardioworkoutpaid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

/**
 * The settings that Exercise_Activity reads from the default SharedPreferences, with the same
 * defaults. It shows the stored values when it opens and stores the user's values when it closes.
 */
public class Settings_Activity extends Activity {
    /**
     * Fetched once in onCreate and reused by onPause, which writes through the same instance.
     */
    private SharedPreferences preferences;
    private CheckBox instructionsCheckBox;
    private CheckBox soundCheckBox;
    private CheckBox startAudioCheckBox;
    private CheckBox calorieCheckBox;
    private EditText weightField;
    private RadioButton poundsButton;
    private RadioButton kilogramsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        instructionsCheckBox = findViewById(R.id.instructionsCheckBox);
        soundCheckBox = findViewById(R.id.soundCheckBox);
        startAudioCheckBox = findViewById(R.id.startAudioCheckBox);
        calorieCheckBox = findViewById(R.id.calorieCheckBox);
        weightField = findViewById(R.id.weightField);
        poundsButton = findViewById(R.id.poundsButton);
        kilogramsButton = findViewById(R.id.kilogramsButton);

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        instructionsCheckBox.setChecked(preferences.getBoolean("instructionsSettingKey", false));
        soundCheckBox.setChecked(preferences.getBoolean("soundsettingkey", true));
        startAudioCheckBox.setChecked(preferences.getBoolean("startAudioSettingKey", true));
        calorieCheckBox.setChecked(preferences.getBoolean("calorieSettingKey", false));
        // A stored 0 shows as an empty field, and onPause turns an empty field back into 0, so the
        // two stay in step; a stored 150 shows as "150".
        int weight = preferences.getInt("weightSettingKey", 0);
        weightField.setText(weight == 0 ? "" : String.valueOf(weight));
        // Exercise_Activity converts a weight with neither unit set as kilograms.
        if (preferences.getBoolean("weightUnitPoundsKey", false)) {
            poundsButton.setChecked(true);
        } else {
            kilogramsButton.setChecked(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before the edit so that an empty field can be stored as 0 rather than parsed.
        String weight = weightField.getText().toString();
        // Both unit keys are written from the two radio buttons. commit writes synchronously, so
        // the values are in storage when this method returns.
        preferences.edit()
                .putBoolean("instructionsSettingKey", instructionsCheckBox.isChecked())
                .putBoolean("soundsettingkey", soundCheckBox.isChecked())
                .putBoolean("startAudioSettingKey", startAudioCheckBox.isChecked())
                .putBoolean("calorieSettingKey", calorieCheckBox.isChecked())
                .putInt("weightSettingKey", weight.isEmpty() ? 0 : Integer.parseInt(weight))
                .putBoolean("weightUnitPoundsKey", poundsButton.isChecked())
                .putBoolean("weightUnitKilogramsKey", kilogramsButton.isChecked())
                .commit();
    }
}
