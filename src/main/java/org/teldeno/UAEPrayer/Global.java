/*
 * Holds app-wide static state that activities share directly instead of passing it: the selected
 * city and azkar, prayer time strings, sound players and interstitial ad status. showAd displays a
 * loaded interstitial over globalContextForAD, which the activities set in onStart, after a
 * two-second progress dialog. It skips the ad if isAppRunning was cleared by an onStop in the
 * meantime.
 */
package org.teldeno.UAEPrayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Handler;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class Global {
	public static int CURRENT_SELECTED_CITY = -1;
    public static String APP_NAME="UAE Prayer Azan";
    public static String CHANNELNAME="Channel_id";
		
	public static String[][] ArrCityList=new String[11][6];
	
	public static String REGISTRY_NAME="UAEPRAYERTIMINGS";
	
	/**
	 * Thirty seconds. The list screen divides it by 15 to get its two-second ad delay.
	 */
	public static final int MAX_DELAY_BETWEEN_INTERSTITIAL=30000;
	
	public static PrayTime prayers_data;
	public static boolean IsDataLoaded=false;
	
	public static String strTimeFajr="";
    public static String strTimeImsak="";
    public static String strTimeSunrise="";
    public static String strTimeDhuhr="";
    public static String strTimeAsr="";
    public static String strTimeMaghrib="";
    public static String strTimeIsha="";
    
    
    public static Calendar prayer_calendar;
    /**
     * showAd checks this before it touches interstitial.
     */
    public static boolean interstitial_isInitialized=false;
    public static boolean interstitial_isshown=false;
    
    
    public static String today_islamic_date="";
    public static InterstitialAd interstitial;
    public static Activity globalContextForAD;
    
    /**
     * True between onStart and onStop of the shown activities. Both ad paths check it before and
     * after their delay.
     */
    public static boolean isAppRunning=false;
    public static MediaPlayer pBackgroundSound;
    public static MediaPlayer pAzanSampleSound;
    
    public static String selected_azkar_title="";
	/**
	 * One-based entry number in azkar.txt, written by the list screen's tap handler.
	 */
	public static int selected_azkar_int=0;
	
	public static String path_to_fetch="";
	
    public static String data_am;
    public static String data_pm;
    
    public static ProgressDialog progressDialog=null;
    public static boolean adLoaded=false;
    
    public static void showAd()
	{
		if(Global.isAppRunning && Global.interstitial_isInitialized)
			if(Global.interstitial.isLoaded())
		{
			
				try
				{
					// Uses the activity most recently registered in onStart as the dialog's host.
					Global.progressDialog = ProgressDialog.show(Global.globalContextForAD, "", 
							"Loading ad. Please wait...", true);
				}
				catch(Exception ex)
				{
					
				}
			    
				final Handler h=new Handler();
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						 // Skips dismissing when the host activity is finishing, since the dialog
						 // was created on that activity.
						 if (Global.progressDialog != null && !Global.globalContextForAD.isFinishing()) {
				                
							if(Global.progressDialog.isShowing())
							{
								try
								{
									Global.progressDialog.dismiss();
								}
								catch(Exception ex)
								{
									
								}
							}
				            }
						 // Checked again so an activity stopped during the two seconds gets no ad.
						 if(Global.isAppRunning)
						 Global.interstitial.show();
					}
				}, 2000);
				
		}
	}
	

}
