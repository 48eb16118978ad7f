/*
 * Shows the settings defined in the preferences XML resource; the framework saves each change to
 * the default shared preferences.
 */
package com.velbevel.frutapp.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.velbevel.frutapp.R;

/**
 * Settings screen: checkBoxTemporada makes the lists open on the products in season.
 */
public class MyPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
