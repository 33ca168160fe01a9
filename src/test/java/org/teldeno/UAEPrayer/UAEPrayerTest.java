/*
 * Drives the real screens as a user would: each test starts at CityListActivity, taps rows through
 * tap, follows the started intent with next, and checks titles, texts, alarms, toasts,
 * notifications and media players. Global's static fields outlive a test, so resetGlobal clears
 * its flags before each one, forcing loadData to run again, and registers the azan resources with
 * ShadowMediaPlayer so MediaPlayer.create can prepare them. fireFajrAlarm replays a scheduled
 * alarm's intent into CityListActivity as the system would. The stubbed interstitial finishes
 * loading on the main looper's next turn, which assertAdShownAfterTheWait advances.
 */
package org.teldeno.UAEPrayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The app's jobs, each from the launcher as the app joins its screens. */
@RunWith(RobolectricTestRunner.class)
public class UAEPrayerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void resetGlobal() {
		// False makes the next CityListActivity rerun loadData, giving a fresh prayer_calendar and
		// interstitial.
		Global.IsDataLoaded = false;
		Global.CURRENT_SELECTED_CITY = -1;
		Global.isAppRunning = false;
		Global.interstitial_isshown = false;
		Global.pBackgroundSound = null;
		// Each sound's resource URI gets media info, 1500 ms long with no preparation delay, so
		// MediaPlayer.create can prepare it under Robolectric.
		for (int iSound : AzanListActivity.AZAN_SOUNDS)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + iSound),
					new ShadowMediaPlayer.MediaInfo(1500, 0));
	}

	private static void tap(Activity activity, int iViewId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(iViewId);
		// With a null view, the list's OnItemClickListener receives the position as both position
		// and id; the listeners here read only the position.
		list.performItemClick(null, position, position);
	}

	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
		// next start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The captured intent is replayed into a new activity, so its extras reach the next screen
		// as in a real start.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private PrayTimingsActivity openCity(int position) {
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		tap(cities, R.id.listView_Cities, position);
		return next(cities, PrayTimingsActivity.class);
	}

	private static String text(Activity activity, int iViewId) {
		return ((TextView) activity.findViewById(iViewId)).getText().toString();
	}

	@Test
	public void startListsCitiesAndOpensTheTappedOneAfterUp() {
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) cities.findViewById(R.id.listView_Cities);
		// Eleven rows, one for each row of loadData's table.
		assertEquals(11, list.getCount());
		assertEquals("Abu Dhabi", list.getItemAtPosition(0));

		tap(cities, R.id.listView_Cities, 1);
		PrayTimingsActivity dubai = next(cities, PrayTimingsActivity.class);
		assertEquals("Dubai", dubai.getTitle());
		// android.R.id.home is the Up button, which is expected to finish the timings screen.
		shadowOf(dubai).clickMenuItem(android.R.id.home);
		assertTrue(dubai.isFinishing());

		tap(cities, R.id.listView_Cities, 2);
		assertEquals("Sharjah", next(cities, PrayTimingsActivity.class).getTitle());
	}

	@Test
	@Config(qualifiers = "ar")
	public void arabicDeviceShowsTheArabicCityNames() {
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		assertEquals("دبي", ((AdapterView<?>) cities.findViewById(R.id.listView_Cities)).getItemAtPosition(1));
		assertEquals("دبي", openCity(1).getTitle());
	}

	@Test
	public void timingsShowTheCityTimesOfTheDay() {
		Robolectric.buildActivity(CityListActivity.class).setup();
		// Set after loadData and before opening the city, so the timings use this fixed day while
		// today_islamic_date, already formatted, stays on the real date.
		Global.prayer_calendar.set(2026, Calendar.MARCH, 20);
		// Dubai that day, by the UAE's angles (18.2 degrees) and minutes.
		PrayTimingsActivity dubai = openCity(1);
		// Imsak shows ten minutes before Fajr: 05:06 less 10 is 04:56; the hours carry a leading
		// zero that PrayTime's "h:mm" lacks, so the timings screen adds it.
		assertEquals("Imsak   04:56 AM", text(dubai, R.id.TextView_Imsak));
		assertEquals("05:06 AM", text(dubai, R.id.TextView_Fajr));
		assertEquals("Sunrise   06:20 AM", text(dubai, R.id.TextView_Sunrise));
		assertEquals("12:29 PM", text(dubai, R.id.TextView_Dhuhr));
		assertEquals("03:56 PM", text(dubai, R.id.TextView_Asr));
		assertEquals("06:33 PM", text(dubai, R.id.TextView_Maghrib));
		assertEquals("07:47 PM", text(dubai, R.id.TextView_Isha));
		assertTrue(text(dubai, R.id.TextView_Date).endsWith("\n" + Global.today_islamic_date));
		assertTrue(Global.today_islamic_date.contains("AH"));
	}

	@Test
	public void toggleSchedulesADailyAlarmAtTheShownTimeAndKeepsItForTheCity() {
		PrayTimingsActivity dubai = openCity(1);
		ToggleButton maghrib = (ToggleButton) dubai.findViewById(R.id.ToggleButton_Maghrib);
		maghrib.performClick();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) dubai.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// INTERVAL_DAY repeats the alarm at the same clock time each day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		String shown = text(dubai, R.id.TextView_Maghrib);
		// The shown time "06:33 PM" parses to 06 + 12 = 18 hours and 33 minutes; adding 12 works
		// only because the Maghrib time shown is PM.
		assertEquals(Integer.parseInt(shown.substring(0, 2)) + 12, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(Integer.parseInt(shown.substring(3, 5)), at.get(Calendar.MINUTE));
		// getSavedIntent returns the intent wrapped in the alarm's PendingIntent, the one
		// delivered when the alarm fires.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("Dubai", fired.getStringExtra(CityListActivity.INTENT_CITY));
		assertEquals("Maghrib", fired.getStringExtra(CityListActivity.INTENT_PRAYER));
		assertEquals("Maghrib azan alarm is on", ShadowToast.getTextOfLatestToast());

		// Kept for Dubai only.
		dubai.finish();
		// A new timings screen for Dubai shows the toggle on, so the state is stored per city
		// rather than held in the finished view.
		assertTrue(((ToggleButton) openCity(1).findViewById(R.id.ToggleButton_Maghrib)).isChecked());
		PrayTimingsActivity sharjah = openCity(2);
		assertFalse(((ToggleButton) sharjah.findViewById(R.id.ToggleButton_Maghrib)).isChecked());

		// Another city's toggle cancels Dubai's alarm first; switching off cancels its own.
		((ToggleButton) sharjah.findViewById(R.id.ToggleButton_Isha)).performClick();
		// One alarm remains and it names Sharjah, so turning on another city's toggle removes
		// Dubai's alarm.
		assertEquals("Sharjah", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra(CityListActivity.INTENT_CITY));
		assertEquals(1, alarms.getScheduledAlarms().size());
		((ToggleButton) sharjah.findViewById(R.id.ToggleButton_Isha)).performClick();
		// Switching the same toggle off leaves no alarm at all.
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals("Isha azan alarm is off", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheShownTimesThroughAChooser() {
		PrayTimingsActivity dubai = openCity(1);
		shadowOf(dubai).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(dubai).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.startsWith("Prayer Timings in Dubai on "));
		// Each prayer appears in the shared text as "\n Name : time\n", using the time the screen
		// shows.
		assertTrue(shared.contains("\n Fajr : " + text(dubai, R.id.TextView_Fajr) + "\n"));
		assertTrue(shared.contains("\n Isha : " + text(dubai, R.id.TextView_Isha) + "\n"));
	}

	/** A text toast has a view on a device at target 29; Robolectric's has none. */
	@Implements(Toast.class)
	public static class DeviceToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			// The app colors the background of this view, which a device toast has and
			// Robolectric's lacks; the test reads that color back.
			toast.setView(new TextView(context));
			return toast;
		}
	}

	@Test
	@Config(shadows = DeviceToast.class)
	public void badLatitudeGivesARedToastAndAnEmailChooser() {
		Robolectric.buildActivity(CityListActivity.class).setup();
		// A comma decimal in Ajman's latitude, written after loadData, sends the timings screen
		// down its error path; the 3 in the expected email text matches the opened position.
		Global.ArrCityList[3][2] = "25,4052";
		PrayTimingsActivity ajman = openCity(3);
		assertEquals(context.getString(R.string.send_email_subject), ShadowToast.getTextOfLatestToast());
		assertEquals(Color.RED, ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
		Intent chooser = shadowOf(ajman).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Error Occured for 3", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Fires the alarm that the Fajr toggle schedules, as the system would. */
	private Notification fireFajrAlarm(PrayTimingsActivity timings) {
		((ToggleButton) timings.findViewById(R.id.ToggleButton_Fajr)).performClick();
		AlarmManager alarmManager = (AlarmManager) timings.getSystemService(Context.ALARM_SERVICE);
		Intent fired = shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).getSavedIntent();
		// Building CityListActivity with the saved intent stands in for the alarm firing: its
		// INTENT_NOTIFY extra makes onCreate call playAzan.
		Robolectric.buildActivity(CityListActivity.class, fired).setup();
		List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Exactly one, because playAzan posts a single notification under the fixed ID 1.
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals(Global.CHANNELNAME, notification.getChannelId());
		assertEquals(Global.APP_NAME, notification.extras.getString(Notification.EXTRA_TITLE));
		// Fajr and Dubai come from the extras the toggle put in the alarm's intent.
		assertEquals("Time for Fajr prayer in Dubai", notification.extras.getString(Notification.EXTRA_TEXT));
		return notification;
	}

	@Test
	public void changeAzanPlaysTheTappedAzanAndTheAlarmPlaysIt() {
		PrayTimingsActivity dubai = openCity(1);
		dubai.findViewById(R.id.btn_ChangeAzan).performClick();
		AzanListActivity azans = next(dubai, AzanListActivity.class);
		tap(azans, R.id.listView_Azan, 0);
		// The second tap releases the first sample and stores "AZAN" = 1, so both the sample and
		// the stored choice become R.raw.azan2.
		tap(azans, R.id.listView_Azan, 1);
		assertEquals(R.raw.azan2, shadowOf(Global.pAzanSampleSound).getSourceResId());
		assertTrue(shadowOf(Global.pAzanSampleSound).isReallyPlaying());

		fireFajrAlarm(dubai);
		// The alarm reads "AZAN" = 1 and plays AZAN_SOUNDS[1], which is R.raw.azan2.
		assertEquals(R.raw.azan2, shadowOf(Global.pBackgroundSound).getSourceResId());
		assertTrue(shadowOf(Global.pBackgroundSound).isReallyPlaying());
	}

	@Test
	public void settingsTurnTheAzanOffButNotTheNotification() {
		PrayTimingsActivity dubai = openCity(1);
		shadowOf(dubai).clickMenuItem(R.id.action_settings);
		// Request code 1 is the one the settings menu item starts its screen with.
		assertEquals(1, shadowOf(dubai).getNextStartedActivityForResult().requestCode);
		// A separate build stands in for the started screen; clearing the checkbox writes
		// PLAY_AZAN false into the shared preferences file that playAzan reads.
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		((CheckBoxPreference) settings.findPreference("PLAY_AZAN")).setChecked(false);

		fireFajrAlarm(dubai);
		// Still null from resetGlobal because playAzan skipped the player, while fireFajrAlarm has
		// already checked that the notification was posted.
		assertNull(Global.pBackgroundSound);
	}

	@Test
	public void azkaarListOpensFromTheStartAndATitleShowsItsEntry() {
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		cities.findViewById(R.id.btn_Azkaar).performClick();
		AzkaarListActivity titles = next(cities, AzkaarListActivity.class);
		AdapterView<?> grid = (AdapterView<?>) titles.findViewById(R.id.gridView4);
		assertEquals(12, grid.getCount());

		// Position 8 is Surah Ikhlas, whose entry opens in AzkarActivity.
		tap(titles, R.id.gridView4, 8);
		AzkarActivity entry = next(titles, AzkarActivity.class);
		assertEquals("Surah Ikhlas  سورة الإخلاص", entry.getTitle());
		AdapterView<?> sections = (AdapterView<?>) entry.findViewById(R.id.gridView_azkaar);
		// Twelve rows: a Frequency header first, the text at 3, then a Reference header at 10
		// followed by the source at 11.
		assertEquals(12, sections.getCount());
		assertEquals("---------Frequency---------", sections.getItemAtPosition(0));
		assertEquals("قل هو الله أحد، الله الصمد، لم يلد ولم يولد، ولم يكن له كفوا أحد", sections.getItemAtPosition(3));
		assertEquals("\n---------Reference---------", sections.getItemAtPosition(10));
		assertTrue(((String) sections.getItemAtPosition(11)).startsWith("Quran, Surah Al-Ikhlas 112"));
	}

	private static void assertAdShownAfterTheWait(Activity inFront) {
		// A ProgressDialog appears first, and the ad shows only after it closes.
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// The dialog's context wraps the activity, so its base context tells which screen owns the
		// dialog.
		assertEquals(inFront, ((ContextWrapper) wait.getContext()).getBaseContext());
		assertFalse(Global.interstitial_isshown);
		// Advancing the main looper 2000 ms closes the dialog and shows the ad, which sets
		// interstitial_isshown through onAdOpened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(wait.isShowing());
		assertTrue(Global.interstitial_isshown);
		// Reset so the next call starts from not shown.
		Global.interstitial_isshown = false;
	}

	@Test
	public void interstitialShowsAfterTheWaitDialogOnTheScreenInFront() {
		// Loaded while the start is in front: Global.showAd.
		ActivityController<CityListActivity> start = Robolectric.buildActivity(CityListActivity.class).setup();
		assertAdShownAfterTheWait(start.get());
		// The stub's show() uses the ad up, so it stays unloaded until the next loadAd.
		assertFalse(Global.interstitial.isLoaded());

		// Loaded while no screen runs: the next screen's own showAd shows it.
		start.pause().stop();
		Global.interstitial.loadAd(new AdRequest.Builder().build());
		// idle runs the posted load, which calls onAdLoaded while no screen is started.
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<AzkaarListActivity> titles = Robolectric.buildActivity(AzkaarListActivity.class).setup();
		assertAdShownAfterTheWait(titles.get());

		titles.pause().stop();
		Global.interstitial.loadAd(new AdRequest.Builder().build());
		shadowOf(Looper.getMainLooper()).idle();
		// PrayTimingsActivity also shows the waiting ad during its own setup.
		assertAdShownAfterTheWait(Robolectric.buildActivity(PrayTimingsActivity.class).setup().get());
	}
}
