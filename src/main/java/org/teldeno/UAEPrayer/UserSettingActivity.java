/*
 * Shows R.xml.user_settings, stored in the Global.REGISTRY_NAME file so that playAzan reads the
 * same PLAY_AZAN flag.
 */
package org.teldeno.UAEPrayer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The Settings screen. Its preferences live with the app's others, under Global.REGISTRY_NAME.
 */
public class UserSettingActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before addPreferencesFromResource, which binds each preference to the file named at
		// that moment.
		getPreferenceManager().setSharedPreferencesName(Global.REGISTRY_NAME);
		addPreferencesFromResource(R.xml.user_settings);
	}
}
