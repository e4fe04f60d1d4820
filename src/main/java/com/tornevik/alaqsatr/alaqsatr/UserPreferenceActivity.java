/*
 * Shows the preference screen defined in the settings XML resource, with no title bar.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

public class UserPreferenceActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is added, hence before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

    }
}
