/*
 * Settings screen with a temperature unit radio group and a use-location switch. Each control is
 * set from the stored value first and only then given its listener, so opening the screen writes
 * nothing back. After that, every change is written at once through WeatherPrefs.
 */
package com.dranelio.common.module.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import app.weather.util.WeatherPrefs;

import com.dranelio.ios.iphonex.apple.R;

/**
 * The launcher's settings: the temperature unit (and the wind unit with it) and whether the weather
 * uses the device location.
 */
public class LauncherSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_setting);
        RadioGroup unitGroup = findViewById(R.id.setting_unit_group);
        // Fahrenheit is checked only when the stored unit is exactly imperial; any other value, or
        // none, shows Celsius.
        unitGroup.check("imperial".equals(WeatherPrefs.getTemperatureUnit(this)) ? R.id.setting_unit_f : R.id.setting_unit_c);
        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the Fahrenheit button stores non-imperial units,
                // including -1 if the group is cleared.
                WeatherPrefs.setImperialUnits(LauncherSettingActivity.this, checkedId == R.id.setting_unit_f);
            }
        });
        Switch locationSwitch = findViewById(R.id.setting_use_location);
        // The initial state is read from the config preferences and is on when nothing is stored.
        locationSwitch.setChecked(getSharedPreferences("config", MODE_PRIVATE).getBoolean("use_my_location_pref_key", true));
        locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WeatherPrefs.setUseMyLocation(LauncherSettingActivity.this, isChecked);
            }
        });
    }
}
