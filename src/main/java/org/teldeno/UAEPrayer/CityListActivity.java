/*
 * Entry screen: on the first creation in a process it builds the city table, the prayer
 * calculator, the calendar, the Hijri date and the interstitial in Global. It then lists the
 * cities in the locale's language and starts PrayTimingsActivity with the tapped index. An alarm's
 * intent carrying INTENT_NOTIFY true makes it call playAzan with the city and prayer extras after
 * the screen is set up. onStart and onStop keep Global.isAppRunning and the ad's target context
 * current for Global.showAd.
 */
package org.teldeno.UAEPrayer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.DateFormat;
import android.icu.util.IslamicCalendar;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The start: lists the UAE's cities and opens the timings of the tapped one. An azan alarm brings
 * it up with INTENT_NOTIFY, and it then plays the chosen azan and posts a notification.
 */
public class CityListActivity extends Activity {
	/**
	 * Extra keys on the alarm's intent; the tests read INTENT_CITY and INTENT_PRAYER back from the
	 * scheduled PendingIntent, so the scheduling side uses these same constants.
	 */
	public static final String INTENT_NOTIFY = "INTENT_NOTIFY";
	public static final String INTENT_CITY = "INTENT_CITY";
	public static final String INTENT_PRAYER = "INTENT_PRAYER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);

		// IsDataLoaded limits loadData to one run per process, so later creations, the alarm's
		// included, reuse the same table, calendar and ad.
		if (!Global.IsDataLoaded)
			loadData();

		// Column 1 holds the Arabic name, shown for an Arabic locale as the timings title does.
		int iNameColumn = Locale.getDefault().getLanguage().equals("ar") ? 1 : 0;
		ArrayList<String> city_names = new ArrayList<String>();
		for (String[] city : Global.ArrCityList)
			city_names.add(city[iNameColumn]);

		ListView listView = (ListView) findViewById(R.id.listView_Cities);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, city_names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// PrayTimingsActivity takes the global before the extra, so both name the tapped city.
				Global.CURRENT_SELECTED_CITY = position;
				Intent intent = new Intent(CityListActivity.this, PrayTimingsActivity.class);
				intent.putExtra("CITY_SELECTED_1", position);
				startActivity(intent);
			}
		});

		Button btnAzkaar = (Button) findViewById(R.id.btn_Azkaar);
		btnAzkaar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(CityListActivity.this, AzkaarListActivity.class));
			}
		});

		Intent i = getIntent();
		// getBooleanExtra defaults to false, so a launcher start skips playAzan; a missing city or
		// prayer extra reaches playAzan as null and prints as "null" in the notification text.
		if (i.getBooleanExtra(INTENT_NOTIFY, false))
			playAzan(i.getStringExtra(INTENT_CITY), i.getStringExtra(INTENT_PRAYER));
	}

	/**
	 * Fills the state that the other screens read from Global, once a run.
	 */
	private void loadData() {
		// English name, Arabic name, latitude, longitude, (unused), background number.
		String[][] arrCities = {
				{"Abu Dhabi", "أبوظبي", "24.4539", "54.3773", "", "1"},
				{"Dubai", "دبي", "25.2048", "55.2708", "", "2"},
				{"Sharjah", "الشارقة", "25.3463", "55.4209", "", "3"},
				{"Ajman", "عجمان", "25.4052", "55.5136", "", "4"},
				{"Fujairah", "الفجيرة", "25.1288", "56.3265", "", "5"},
				{"Ras Al Khaimah", "رأس الخيمة", "25.8007", "55.9762", "", "6"},
				{"Umm Al Quwain", "أم القيوين", "25.5647", "55.5552", "", "7"},
				{"Al Ain", "العين", "24.2075", "55.7447", "", "8"},
				{"Khor Fakkan", "خورفكان", "25.3313", "56.3419", "", "9"},
				{"Kalba", "كلباء", "25.0513", "56.3547", "", "10"},
				{"Ruwais", "الرويس", "24.1103", "52.7306", "", "1"}};
		// arraycopy copies the row references into the existing Global.ArrCityList, so that array
		// needs at least 11 rows or this throws IndexOutOfBoundsException; any rows past the
		// eleventh keep what they held.
		System.arraycopy(arrCities, 0, Global.ArrCityList, 0, arrCities.length);

		Global.prayers_data = new PrayTime();
		Global.prayer_calendar = Calendar.getInstance();
		// Formatted once, from prayer_calendar's moment at load time, so later changes to that
		// calendar or a change of day leave the Hijri date unchanged; with DateFormat.LONG the
		// text carries the era "AH".
		Global.today_islamic_date = DateFormat.getDateInstance(new IslamicCalendar(), DateFormat.LONG)
				.format(Global.prayer_calendar.getTime());

		Global.interstitial = new InterstitialAd(this);
		// The load completes asynchronously, so showAd runs later, on whatever screen
		// Global.globalContextForAD names by then.
		Global.interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				Global.showAd();
			}

			@Override
			public void onAdOpened() {
				Global.interstitial_isshown = true;
			}
		});
		Global.interstitial.loadAd(new AdRequest.Builder().build());
		// Set as soon as the load is requested, before the ad has loaded.
		Global.interstitial_isInitialized = true;
		Global.IsDataLoaded = true;
	}

	/**
	 * Plays the azan chosen in AzanListActivity, unless UserSettingActivity turned it off, and
	 * posts the prayer's notification either way.
	 */
	private void playAzan(String strCity, String strPrayer) {
		SharedPreferences settings = getSharedPreferences(Global.REGISTRY_NAME, Context.MODE_PRIVATE);
		// PLAY_AZAN defaults to true, so the azan plays until the Settings checkbox is cleared.
		if (settings.getBoolean("PLAY_AZAN", true)) {
			// getInt falls back to 0, the first sound, when no azan was ever chosen; a stored
			// index past AZAN_SOUNDS's end would throw here.
			Global.pBackgroundSound = MediaPlayer.create(this, AzanListActivity.AZAN_SOUNDS[settings.getInt("AZAN", 0)]);
			Global.pBackgroundSound.start();
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Channels and this Notification.Builder constructor need API 26 or later; recreating a
		// channel with an existing ID performs no operation beyond updating its name.
		notificationManager.createNotificationChannel(new NotificationChannel(Global.CHANNELNAME, Global.APP_NAME,
				NotificationManager.IMPORTANCE_HIGH));
		Notification notification = new Notification.Builder(this, Global.CHANNELNAME)
				.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
				.setContentTitle(Global.APP_NAME)
				.setContentText("Time for " + strPrayer + " prayer in " + strCity)
				.build();
		// The fixed ID 1 makes each alarm's notification replace the previous one instead of
		// stacking.
		notificationManager.notify(1, notification);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Global.showAd shows the interstitial on the screen in front once it has loaded.
		Global.globalContextForAD = CityListActivity.this;
		Global.isAppRunning = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared on stop, so an ad that loads while no screen is started waits for the next
		// screen to show it.
		Global.isAppRunning = false;
	}
}
