/*
 * Computes the seven daily times with the adhan library's Dubai parameters and formats them at a
 * fixed UTC offset. Sunset is not read from the library but derived back from Maghrib by removing
 * both the method's and the parameters' Maghrib minute adjustments.
 */
package org.teldeno.UAEPrayer;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * Prayer times by the UAE's (Dubai) method, computed by the adhan library.
 */
public class PrayTime {

	/**
	 * Returns seven "h:mm AM" strings for the calendar's date at the given place: 0 Fajr,
	 * 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Sunset, 5 Maghrib, 6 Isha, in the zone dTimeZone hours from UTC.
	 */
	public ArrayList<String> getPrayerTimes(Calendar date, double dLatitude, double dLongitude, double dTimeZone)
	{
		CalculationParameters params = CalculationMethod.DUBAI.getParameters();
		// Calendar.MONTH is zero-based while DateComponents is one-based, hence the +1; only the
		// calendar's date fields are used, not its time or zone.
		PrayerTimes times = new PrayerTimes(new Coordinates(dLatitude, dLongitude),
				new DateComponents(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)), params);
		// Maghrib is sunset plus the method's minutes.
		Date sunset = new Date(times.maghrib.getTime() - (params.methodAdjustments.maghrib + params.adjustments.maghrib) * 60000L);

		// The marker stays English: the caller compares it with "PM".
		SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
		// Hours times 3,600,000 ms, truncated to int: 4.0 gives 14,400,000 (UTC+4) and 5.5 gives
		// 19,800,000; a SimpleTimeZone built this way has no daylight saving.
		format.setTimeZone(new SimpleTimeZone((int) (dTimeZone * 3600000), "UTC"));
		ArrayList<String> result = new ArrayList<String>();
		// This array order fixes indexes 0 to 6 of the result that callers rely on.
		for (Date time : new Date[] {times.fajr, times.sunrise, times.dhuhr, times.asr, sunset, times.maghrib, times.isha})
			result.add(format.format(time));
		return result;
	}
}
