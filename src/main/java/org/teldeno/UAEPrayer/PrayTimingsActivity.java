/*
 * Shows one city's daily prayer times, lets the user turn on a daily alarm for each prayer, and
 * shows a banner ad plus, on resume, an interstitial ad once it has loaded. onCreate picks the
 * city index from Global or from the launching intent. It reads that city's row in
 * Global.ArrCityList for the title, background and coordinates, asks Global.prayers_data for the
 * times, reformats them into the strTime* fields and renders them with displayPrayerTimings.
 * Toggle taps parse those same fields back into hour and minute, schedule or cancel a repeating
 * AlarmManager alarm that opens CityListActivity, and record the state in shared preferences under
 * one saved city name. Global.isAppRunning, set in onResume and cleared in onStop, gates the
 * delayed interstitial.
 */
package org.teldeno.UAEPrayer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PrayTimingsActivity extends Activity {
	
	AdView adView;

	/**
	 * Row index into Global.ArrCityList; onCreate also stores it in Global.CURRENT_SELECTED_CITY
	 * so later launches reuse it.
	 */
	int iSelectedCity;
	/**
	 * City name from column 0; used as the alarm's city extra, the saved CITYNAME preference and
	 * the share title.
	 */
	String strSelectedCity;
	
	/**
	 * Display strings of the form "HH:mm " plus Global.data_am or Global.data_pm, filled in
	 * onCreate; onToggleClicked parses them back and the share menu prints them, so their format
	 * must stay in step with that parser.
	 */
	private String strTimeImsak;
	private String strTimeFajr;
	private String strTimeSunrise;
	private String strTimeDhuhr;
	private String strTimeAsr;
	private String strTimeMaghrib;
	private String strTimeIsha;	
	
	/**
	 * Fetched in onCreate; scheduleAlarm and cancelAlarm both use it.
	 */
	private AlarmManager alarmManager;
		
	@Override
	protected void onStop() {
		super.onStop();
		// Cleared here so a runnable that showAd has already posted does not show the interstitial
		// once the screen is no longer visible.
		Global.isAppRunning = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// Both globals are set before showAd runs, so its running check sees the current state.
		Global.globalContextForAD = PrayTimingsActivity.this;
		Global.isAppRunning = true;	
		showAd();
	}
	
	public void showAd()
	{		
		// Nothing is shown while stopped; onResume sets the flag just before calling this.
		if (Global.isAppRunning == false)
			return;
						
		// Proceeds only when the shared interstitial has been initialized and has finished
		// loading; otherwise the call does nothing and no dialog appears.
		if ((Global.interstitial_isInitialized == true) && (Global.interstitial.isLoaded()))
		{			
			try
			{
				// A failure to show the dialog is swallowed so the ad can still be shown after the
				// delay.
				Global.progressDialog = ProgressDialog.show(PrayTimingsActivity.this,                                          
						"",                                          
						"Loading ad. Please wait...",                                          
						true );                       
			}
			catch (Exception ex)
			{}     

			// After 2000 ms the dialog is dismissed if still up, then the interstitial is shown if
			// the screen is still started.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() 
			{
			    @Override   
			    public void run() 
			    {
			    	
					if ((Global.progressDialog != null) && (Global.progressDialog.isShowing()))
					{
						try
						{
							Global.progressDialog.dismiss();
						}
						catch(Exception ex)
						{}
					}			    	
			    	if (Global.isAppRunning)
			    		Global.interstitial.show(); 			    	
			    	
			    }
			}, 2000);	
			
		}	
		
	}
	
	/**
	 * Returns the time ten minutes before the given Fajr string. Only the text before the first
	 * space is read, and its hour is set as a 24-hour value. Example: "04:55 ..." becomes 04:45,
	 * formatted with "HH:mm aa" so it carries a marker that formatNormalLocaleTime then splits
	 * off. Going below midnight only moves the calendar to the previous day, so the clock time
	 * stays correct, e.g. 00:05 gives 23:55.
	 */
	private String getImsakTime(String strFajrTime)
	{
		String strTemp;
		strTemp = strFajrTime.split(" ")[0];
		String arrHourMinute[] = strTemp.split(":");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arrHourMinute[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(arrHourMinute[1]));
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.MINUTE,-10);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm aa");
		return simpleDateFormat.format(cal.getTime());
	}
	
	/**
	 * Rewrites an "h:mm MARK" string as a zero-padded "HH:mm" followed by the localized am or pm
	 * text from Global. The hour is only padded, not converted, and the marker is matched against
	 * the literal "PM"; anything else becomes am. Example: "5:12 PM" gives "05:12 " +
	 * Global.data_pm. The input needs a space and a colon, or the array index or parseInt throws.
	 */
	private String formatNormalLocaleTime(String strTimeNormal) 
	{
			
		String[] arrFullTime = strTimeNormal.split(" ");
		String strTime = arrFullTime[0];
		String strNotation = arrFullTime[1];
		String arrHourMinute[] = strTime.split(":");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arrHourMinute[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(arrHourMinute[1]));
        cal.set(Calendar.SECOND, 0);        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String str = simpleDateFormat.format(cal.getTime());  
        
        if (strNotation.equals("PM"))
        {	                    	
        	str+= " " + Global.data_pm;
        }
        else
        {        	
        	str+= " " + Global.data_am;
        }	
		return str;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pray_timings);
		
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);
		adView = (AdView) findViewById(R.id.adView);
		
		// Banner request; the listed test devices receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
		.addTestDevice("2171098C3EEC8DCBC2E9CF6CA6354C39")
		.addTestDevice("F4ED04FEFACADCE1D3A3AFE2D0920CA4")
		.build();
		
		adView.loadAd(adRequest);  
		
		// Loaded before any time is formatted, because formatNormalLocaleTime and onToggleClicked
		// both depend on these localized markers.
		Global.data_am = this.getResources().getString(R.string.text_am);
		Global.data_pm = this.getResources().getString(R.string.text_pm);
		
		Button btnChange = (Button) findViewById(R.id.btn_ChangeAzan);
		btnChange.setText(this.getResources().getString(R.string.text_change_azan));
		btnChange.setTextSize(15);
		btnChange.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				
				Intent i = new Intent(PrayTimingsActivity.this, AzanListActivity.class);
				try
				{
					startActivity(i);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}						
			}
		});		
				
		setupActionBar();
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		Intent i = getIntent();
		// A city already kept in Global (-1 means none) wins over the intent's CITY_SELECTED_1
		// extra, which defaults to 0. The chosen index is written back so this screen keeps the
		// same city when it is reopened.
		if (Global.CURRENT_SELECTED_CITY != -1)
		{
			iSelectedCity = Global.CURRENT_SELECTED_CITY;
		}
		else
		{		
			iSelectedCity = i.getIntExtra("CITY_SELECTED_1", 0);
			Global.CURRENT_SELECTED_CITY = iSelectedCity;
		}
		
		// Column 1 holds the title used when the default locale is Arabic, column 0 otherwise.
		if (Locale.getDefault().getLanguage().equals("ar"))		
			setTitle(Global.ArrCityList[iSelectedCity][1]);
		else
			setTitle(Global.ArrCityList[iSelectedCity][0]);
		
		// Called here before the times are computed; it runs again near the end once the fields
		// are filled.
		displayPrayerTimings();
		
		// Column 5 picks one of the raw backgrounds. A non-numeric value falls back to 1; 1 and
		// any unlisted number map to x1, and both 9 and 10 map to x9.
		int iBackGroundImage = 1;
		try
		{
			iBackGroundImage = Integer.valueOf(Global.ArrCityList[iSelectedCity][5]);
		}
		catch (Exception ex)
		{
			iBackGroundImage = 1;
		}
		
		int iRawImage = R.raw.x9;
		switch (iBackGroundImage)
		{
		  case 1:
		  default:
			  iRawImage = R.raw.x1;
			  break;
		  case 2:
			  iRawImage = R.raw.x2;
			  break;
		  case 3:
			  iRawImage = R.raw.x3;
			  break;
		  case 4:
			  iRawImage = R.raw.x4;
			  break;
		  case 5:
			  iRawImage = R.raw.x5;
			  break;
		  case 6:
			  iRawImage = R.raw.x6;
			  break;
		  case 7:
			  iRawImage = R.raw.x7;
			  break;
		  case 8:
			  iRawImage = R.raw.x8;
			  break;
		  case 9:
			  iRawImage = R.raw.x9;
			  break;
		  case 10:
			  iRawImage = R.raw.x9;
			  break;
		}		
		
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		linearLayout1.setBackgroundResource(iRawImage);
					
		strSelectedCity = Global.ArrCityList[iSelectedCity][0];
		
		double dCityLatitude;
		double dCityLongitude;
		
		// Columns 2 and 3 are latitude and longitude. If either fails to parse, a red toast
		// appears, an email chooser opens with the city index in the body, and onCreate returns
		// before the times, date or toggles are set.
		try
		{
			dCityLatitude = Double.parseDouble(Global.ArrCityList[iSelectedCity][2]);
			dCityLongitude = Double.parseDouble(Global.ArrCityList[iSelectedCity][3]);
		}
		catch(Exception ex)
		{			
				Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.send_email_subject),  Toast.LENGTH_LONG);
				View viewToast = toast.getView();
				viewToast.setBackgroundColor(Color.RED);
                toast.show(); 
                               
                sendEmail(this.getResources().getString(R.string.send_email_subject), "Error Occured for " + iSelectedCity);
			return;
		}
		
		// Entries are read as Fajr 0, Sunrise 1, Dhuhr 2, Asr 3, Maghrib 5 and Isha 6; index 4 is
		// not read. Upper-casing lets the "PM" comparison in formatNormalLocaleTime match whatever
		// case the source uses.
		ArrayList<String> strPrayerTimingArr = Global.prayers_data.getPrayerTimes(Global.prayer_calendar, dCityLatitude, dCityLongitude, 4.0); 
		
		strTimeFajr = formatNormalLocaleTime(strPrayerTimingArr.get(0).toUpperCase());		
		// Imsak is derived from the already formatted Fajr, so this line must come after the Fajr
		// line.
		strTimeImsak = formatNormalLocaleTime(getImsakTime(strTimeFajr));
		strTimeSunrise = formatNormalLocaleTime(strPrayerTimingArr.get(1).toUpperCase());
		strTimeDhuhr = formatNormalLocaleTime(strPrayerTimingArr.get(2).toUpperCase());		
		strTimeAsr = formatNormalLocaleTime(strPrayerTimingArr.get(3).toUpperCase());		
		strTimeMaghrib = formatNormalLocaleTime(strPrayerTimingArr.get(5).toUpperCase());
		strTimeIsha = formatNormalLocaleTime(strPrayerTimingArr.get(6).toUpperCase());				
		
		// This date is replaced by displayPrayerTimings below, which also adds the Islamic date on
		// a second line.
		SimpleDateFormat df2 = new SimpleDateFormat("EEE, d MMM yyyy");
		Date date = new Date();
		String strDate2 = df2.format(date);
		TextView textViewDate = (TextView) findViewById(R.id.TextView_Date);
		textViewDate.setText(strDate2);
		
		displayPrayerTimings();
		
		// Toggles show saved alarms only when the saved city equals this one. For any other city
		// all five toggles are shown off, because the preferences hold alarm flags for a single
		// city.
		SharedPreferences settings = getSharedPreferences(Global.REGISTRY_NAME, Context.MODE_PRIVATE);
		String strCityName = settings.getString("CITYNAME", "  ");
		if (strCityName.trim().equals(strSelectedCity))
		{
			//if it is the saved city
			setToggleButtons();
		}
		else{
			ToggleButton toggleButtonFajr = (ToggleButton) findViewById(R.id.ToggleButton_Fajr);
			toggleButtonFajr.setChecked(false);
			
			ToggleButton toggleButtonDhuhr = (ToggleButton) findViewById(R.id.ToggleButton_Dhuhr);
			toggleButtonDhuhr.setChecked(false);
			
			ToggleButton toggleButtonAsr = (ToggleButton) findViewById(R.id.ToggleButton_Asr);
			toggleButtonAsr.setChecked(false);
			
			ToggleButton toggleButtonMaghrib = (ToggleButton) findViewById(R.id.ToggleButton_Maghrib);
			toggleButtonMaghrib.setChecked(false);
			
			ToggleButton toggleButtonIsha = (ToggleButton) findViewById(R.id.ToggleButton_Isha);
			toggleButtonIsha.setChecked(false);
		}
		
	}
	
	/**
	 * Opens a chooser for an ACTION_SEND email intent with a fixed recipient, the given subject
	 * and body, and a chooser title from resources.
	 */
	public void sendEmail(String strSubject, String strBody){
	    Intent emailIntent = new Intent(Intent.ACTION_SEND);
	    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    emailIntent.setType("vnd.android.cursor.item/email");
	    String to[] = {"feedback@support.example"};
	    emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
	    emailIntent.putExtra(Intent.EXTRA_TEXT, strBody);
	    startActivity(Intent.createChooser(emailIntent,  this.getResources().getString(R.string.send_email_using)));
	}
	
    /**
     * Parses "h:mm" from the text before the first space and applies a fixed minute offset for
     * three city indexes: +4 for 0, -4 for 5 and -6 for 4. It returns a 12-hour string with dots
     * removed, upper-cased. Example: city 5 and "13:02 x" give 12:58, shown as "12:58 PM" in an
     * English locale. Empty input returns an empty string.
     */
    private String getCityNormalizedAMPMTime(String strTimeParam) {
        	
        String strTemp;

        if (strTimeParam.length() == 0)
        	return "";
        
        strTemp = strTimeParam.split(" ")[0];
        String arrHourMinute[] = strTemp.split(":");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arrHourMinute[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(arrHourMinute[1]));
        cal.set(Calendar.SECOND, 0);

        // per-city minute offsets
        if (Global.CURRENT_SELECTED_CITY == 0)
        {
            cal.add(Calendar.MINUTE, 4);
        }

        if (Global.CURRENT_SELECTED_CITY == 5)
        {
            cal.add(Calendar.MINUTE, -4);
        }
        
        if (Global.CURRENT_SELECTED_CITY == 4)
        {
            cal.add(Calendar.MINUTE, -6);
        }
        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
        return simpleDateFormat.format(cal.getTime()).replace(".", "").toUpperCase();
    }

	
	/**
	 * Writes the strTime* fields into their views. Imsak and Sunrise get their label as a prefix,
	 * and Imsak alone is left-aligned; the other times appear alone and right-aligned. The date
	 * view gets today's date, with Global.today_islamic_date on a second line.
	 */
	private void displayPrayerTimings() 
	{
		String strLine2;
		String strTime = "";
		Date date = new Date();		
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
		strTime = sdf.format(date);
		
		strLine2 = strTime;
		strLine2+= "\n" + Global.today_islamic_date;	
				
		TextView txtFajr = (TextView) findViewById(R.id.TextView_Fajr);
		txtFajr.setText(strTimeFajr);		
		txtFajr.setGravity(Gravity.RIGHT);
		
		TextView textViewDate = (TextView) findViewById(R.id.TextView_Date);
		textViewDate.setText(strLine2);
		
		TextView txtImsak = (TextView) findViewById(R.id.TextView_Imsak);
		txtImsak.setText(this.getResources().getString(R.string.text_imsak) + "   " + strTimeImsak);
		txtImsak.setGravity(Gravity.LEFT);
		
		TextView txtSunrise = (TextView) findViewById(R.id.TextView_Sunrise);
		txtSunrise.setText(this.getResources().getString(R.string.text_sunrise) + "   " + strTimeSunrise);
		txtSunrise.setGravity(Gravity.RIGHT);
		
		TextView txtDhuhr = (TextView) findViewById(R.id.TextView_Dhuhr);
		txtDhuhr.setText(strTimeDhuhr);
		txtDhuhr.setGravity(Gravity.RIGHT);
		
		TextView txtAsr = (TextView) findViewById(R.id.TextView_Asr);
		txtAsr.setText(strTimeAsr);
		txtAsr.setGravity(Gravity.RIGHT);
		
		
		TextView txtMaghrib = (TextView) findViewById(R.id.TextView_Maghrib);
		txtMaghrib.setText(strTimeMaghrib);
		txtMaghrib.setGravity(Gravity.RIGHT);
		
		TextView txtIsha = (TextView) findViewById(R.id.TextView_Isha);
		txtIsha.setText(strTimeIsha);
		txtIsha.setGravity(Gravity.RIGHT);		
		
	}
	
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        
    }
	
	/**
	 * Copies the saved per-prayer flags, which default to off, into the five toggles; Imsak and
	 * Sunrise have no toggle.
	 */
	private void setToggleButtons()
	{
		SharedPreferences settings = getSharedPreferences(Global.REGISTRY_NAME, Context.MODE_PRIVATE);
		
		boolean bFajr = settings.getBoolean("FAJR", false);
		boolean bDhuhr = settings.getBoolean("DHUHR", false);
		boolean bAsr = settings.getBoolean("ASR", false);
		boolean bMaghrib = settings.getBoolean("MAGHRIB", false);
		boolean bIsha = settings.getBoolean("ISHA", false);
		
		ToggleButton toggleButtonFajr = (ToggleButton) findViewById(R.id.ToggleButton_Fajr);
		toggleButtonFajr.setChecked(bFajr);
		
		ToggleButton toggleButtonDhuhr = (ToggleButton) findViewById(R.id.ToggleButton_Dhuhr);
		toggleButtonDhuhr.setChecked(bDhuhr);
		
		ToggleButton toggleButtonAsr = (ToggleButton) findViewById(R.id.ToggleButton_Asr);
		toggleButtonAsr.setChecked(bAsr);
		
		ToggleButton toggleButtonMaghrib = (ToggleButton) findViewById(R.id.ToggleButton_Maghrib);
		toggleButtonMaghrib.setChecked(bMaghrib);
		
		ToggleButton toggleButtonIsha = (ToggleButton) findViewById(R.id.ToggleButton_Isha);
		toggleButtonIsha.setChecked(bIsha);
		
	}
		
	/**
	 * Click handler for the five prayer toggles; the button's new checked state decides whether
	 * the alarm is scheduled or cancelled.
	 */
	public void onToggleClicked(View view) 
	{
	    // Is the toggle on?
		String strPrayerName="";
		String strButton="";
		
	    boolean on = ((ToggleButton) view).isChecked();	    
	    if (on) 
	    {
	        // Enable alert        	    	
	    	int hour=0;
	    	int minute=0;
	    	String strTime = "";
	    	// Maps the button to the prayer name used in the alarm extra and request code, to its
	    	// preference key, and to its display time.
	    	switch (view.getId()) {
	        case R.id.ToggleButton_Fajr:
	        	strPrayerName = "Fajr";	        	
	        	strButton = "FAJR";
	        	strTime = strTimeFajr;
	        	break;
	        case R.id.ToggleButton_Dhuhr:
	        	strPrayerName = "Dhuhr";
	        	strButton = "DHUHR";
	        	strTime = strTimeDhuhr;
	        	break;
	        case R.id.ToggleButton_Asr:
	        	strPrayerName = "Asr";
	        	strButton = "ASR";
	        	strTime = strTimeAsr;
	        	break;
	        case R.id.ToggleButton_Maghrib:
	        	strPrayerName = "Maghrib";
	        	strButton = "MAGHRIB";
	        	strTime = strTimeMaghrib;
	        	break;
	        case R.id.ToggleButton_Isha:
	        	strPrayerName = "Isha";
	        	strButton = "ISHA";
	        	strTime = strTimeIsha;
	        	break;
	    	}
	    		    	
	    	String strNotation = "";
	    	// Splits "HH:mm MARK" at the first colon and the space after it. Example: "05:12 " +
	    	// data_pm gives hour 5 and minute 12, and the pm check below turns the hour into 17. A
	    	// pm hour of 12 stays 12, and am hours are used as parsed.
	    	if (strTime.length() > 0)
	    	{
		    	int iPPos = strTime.indexOf(":");
		    	int iPPosSpace = strTime.indexOf(" ", iPPos);
		    	hour = Integer.parseInt(strTime.substring(0, iPPos));
		    	minute = Integer.parseInt(strTime.substring(iPPos + 1, iPPosSpace));
		    	strNotation = strTime.substring(iPPosSpace + 1, strTime.length());
	    	}
	    	
	    	//12 hour format to 24 hour Format conversion
	    	if (strNotation.equals(Global.data_pm))
	    	{	    		
	    		if (hour < 12)
	    		{	    			
	    			hour+=12;	    			
	    		}	    		
	    	}
	    	
	    	// Only one city's alarms are kept. If a different city was saved, its five alarms are
	    	// cancelled before this one is scheduled, and CITYNAME is then overwritten.
	    	String strSavedCity = "";
	    	SharedPreferences settings = getSharedPreferences(Global.REGISTRY_NAME, Context.MODE_PRIVATE);
			strSavedCity = settings.getString("CITYNAME", "");
			if (strSavedCity != null)
			{
				if (!strSavedCity.equals(Global.ArrCityList[iSelectedCity][0]))
				{
					//new city was changed							
					cancelAllAlarms(strSavedCity);
				}
			}	    	
	    	
	        scheduleAlarm(strSelectedCity, strPrayerName, hour, minute);
	        SharedPreferences.Editor editor = settings.edit();
			
			editor.putBoolean(strButton, true);
			editor.putString("CITYNAME", strSelectedCity);
			// commit writes synchronously, so the flag and city are stored before this handler
			// returns.
			editor.commit();
	    	
	    	
	    } else {
	       // Disable alert
	    	switch (view.getId()) {
	        case R.id.ToggleButton_Fajr:
	        	strPrayerName = "Fajr";
	        	strButton = "FAJR";
	        	break;	        
	        case R.id.ToggleButton_Dhuhr:
	        	strPrayerName = "Dhuhr";
	        	strButton = "DHUHR";
	        	break;
	        case R.id.ToggleButton_Asr:
	        	strPrayerName = "Asr";
	        	strButton = "ASR";
	        	break;
	    	case R.id.ToggleButton_Maghrib:
	        	strPrayerName = "Maghrib";
	        	strButton = "MAGHRIB";
	        	break;
	    	case R.id.ToggleButton_Isha:
	    		strPrayerName = "Isha";
	        	strButton = "ISHA";
	        	break;
	    	}
	    	// This toast shows the English prayer name, while scheduleAlarm uses localized names.
	    	Toast toast = Toast.makeText(getApplicationContext(),  strPrayerName   + " " + this.getResources().getString(R.string.disable_alarm), Toast.LENGTH_LONG);			
            toast.setGravity(Gravity.CENTER, 0, 0);            
            toast.show();
    		// Cancels under the current city's name; the request code depends only on the prayer.
    		cancelAlarm(Global.ArrCityList[iSelectedCity][0], strPrayerName);
            SharedPreferences settings = getSharedPreferences(Global.REGISTRY_NAME, Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = settings.edit();
    			
    		editor.putBoolean(strButton, false);
    		editor.commit();
	        
	    }
	}
	
	
	/**
	 * Cancels all five prayer alarms recorded under the given city.
	 */
	private void cancelAllAlarms(String strCityName)
	{
		cancelAlarm(strCityName, "Fajr");
		cancelAlarm(strCityName, "Dhuhr");
		cancelAlarm(strCityName, "Asr");
		cancelAlarm(strCityName, "Maghrib");
		cancelAlarm(strCityName, "Isha");		
	}
	    
    /**
     * Rebuilds the same target and request code that scheduleAlarm used. PendingIntent matching
     * compares the target and request code but ignores extras, so the alarm is found even if the
     * city extra differs. The request code is the prayer's first character, e.g. 'F' is 70. Imsak
     * gets 987 because it shares 'I' with Isha.
     */
    private void cancelAlarm(String city, String prayer) 
    {
		Intent myIntent = new Intent(PrayTimingsActivity.this,
				CityListActivity.class);		
		myIntent.putExtra(CityListActivity.INTENT_NOTIFY, true);
		myIntent.putExtra(CityListActivity.INTENT_CITY, city);
		myIntent.putExtra(CityListActivity.INTENT_PRAYER, prayer);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				PrayTimingsActivity.this ,
				prayer.equals("Imsak") ? 987 : (int) prayer.charAt(0), myIntent, 0);
		alarmManager.cancel(pendingIntent);
	}
	    
    private void scheduleAlarm(String city, String prayer, int hour, int minute) 
    {        
        Intent myIntent = new Intent(PrayTimingsActivity.this,
                CityListActivity.class);        
        myIntent.putExtra(CityListActivity.INTENT_NOTIFY, true);
        myIntent.putExtra(CityListActivity.INTENT_CITY, city);
        myIntent.putExtra(CityListActivity.INTENT_PRAYER, prayer);
        // Replaces the extras of a PendingIntent already made for this prayer, such as by cancelAlarm.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                PrayTimingsActivity.this ,
                prayer.equals("Imsak") ? 987 : (int) prayer.charAt(0), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The first trigger is today at hour:minute; if that time has already passed it moves one
        // day ahead. Example: at 18:00, an Asr of 15:30 first fires tomorrow at 15:30, then about
        // daily, because inexact repeating lets the system batch it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }
        
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent);
        
        // The English prayer name is mapped to an index only to pick the localized toast text; an
        // unknown name gets just the enable message.
        int iIndex = -1;
        switch (prayer)
		{
			case "Fajr":
				iIndex = 0;
				break;
			case "Dhuhr":
				iIndex = 1;
				break;
			case "Asr":
				iIndex = 2;
				break;
			case "Maghrib":
				iIndex = 3;
				break;
			case "Isha":
				iIndex = 4;
				break;			
		}
        
        String strText = "";
        switch (iIndex)
		{
	        case 0:
	        	strText = this.getResources().getString(R.string.text_fajr) + " " + getResources().getString(R.string.enable_alarm);
	        	break;

	        case 1:
	        	strText = this.getResources().getString(R.string.text_dhuhr) + " " + getResources().getString(R.string.enable_alarm);
	        	break;
	        case 2:
	        	strText = this.getResources().getString(R.string.text_asr) + " " + getResources().getString(R.string.enable_alarm);
	        	break;
	        case 3:
	        	strText = this.getResources().getString(R.string.text_maghrib) + " " + getResources().getString(R.string.enable_alarm);
	        	break;
			case 4:
				strText = this.getResources().getString(R.string.text_isha) + " " + getResources().getString(R.string.enable_alarm);
				break;
			default:
				strText = " " + getResources().getString(R.string.enable_alarm);
				break;
		}
        
        Toast toast = Toast.makeText(PrayTimingsActivity.this,  strText, Toast.LENGTH_LONG); 
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }	
	
	
	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	private void setupActionBar() {
		// The Up arrow needs the action bar added in API 11; older versions skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pray_timings, menu);
		return true;
	}
	
	/**
	 * Returns a text size by screen size bucket: 45 for large, 35 for extra-large, and 25 for
	 * normal, small or anything else.
	 */
	private float getAppFont()
	{
		if ((getResources().getConfiguration().screenLayout & 
			     Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) 
		{	
			
			return 45;
	    }
		
		if ((getResources().getConfiguration().screenLayout & 
			     Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) 
		{	
			return 25;
	    }		
		
		if ((getResources().getConfiguration().screenLayout & 
			     Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) 
		{	
			return 25;
	    }
		
		if ((getResources().getConfiguration().screenLayout & 
			     Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) 
		{	
			return 35;
	    }		
		
		return 25;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up closes this screen with a slide animation instead of starting a parent activity.
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			return true; 
		case R.id.action_settings:		
			
            try
            {
        	    Intent settingsActivity = new Intent(PrayTimingsActivity.this, UserSettingActivity.class);	                
        	    startActivityForResult(settingsActivity, 1); 
            }
            catch (Exception ex)
            {
            	ex.printStackTrace();
            }		
			return true;
		// Shares the current day's times as plain text, without Imsak. FLAG_ACTIVITY_NEW_DOCUMENT
		// opens the share target as a separate recents entry.
		case R.id.action_share:				
			SimpleDateFormat df2 = new SimpleDateFormat("EEE, d MMM yyyy");
			Date date = new Date();
			String strDate2 = df2.format(date);
			Intent mIntent = new Intent(android.content.Intent.ACTION_SEND);
			mIntent.setType("text/plain");
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			String shareTitle = "Prayer Timings in " + strSelectedCity;

			mIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);

			String strFullText = shareTitle + " on " + strDate2 + " is ";
			strFullText+= "\n Fajr : " + strTimeFajr;
			strFullText+= "\n Sunrise : " + strTimeSunrise;
			strFullText+= "\n Dhuhr : " + strTimeDhuhr;
			strFullText+= "\n Asr : " + strTimeAsr;
			strFullText+= "\n Maghrib : " + strTimeMaghrib;
			strFullText+= "\n Isha : " + strTimeIsha + "\n";
					
			mIntent.putExtra(android.content.Intent.EXTRA_TEXT, strFullText);
			
			
			startActivity(Intent.createChooser(mIntent, this.getResources().getString(R.string.share_via)));
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}	
	
}
