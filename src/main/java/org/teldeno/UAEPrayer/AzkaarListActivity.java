/*
 * Shows a grid of azkar titles and opens the chosen one in AzkarActivity. The choice is passed
 * through Global.selected_azkar_int and Global.selected_azkar_title, since the Intent carries no
 * extras. On each start the activity registers itself in Global as the ad host and may show a
 * loaded interstitial after a short progress dialog. onStop clears Global.isAppRunning, so a
 * delayed show that is still pending is skipped. A banner ad is requested once in onCreate.
 */
package org.teldeno.UAEPrayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class AzkaarListActivity extends Activity {
	AdView adView;
	GridView gridView;
	
	/**
	 * Titles in display order. Position i opens entry number i+1 in azkar.txt, so reordering or
	 * inserting a title here changes which entry each tile opens.
	 */
	private ArrayList<String> dua_titles;

	@Override
	protected void onStart() {
		super.onStart();
		// Sets the activity Global.showAd uses as its dialog host, and raises the running flag
		// that the delayed ad show checks.
		Global.globalContextForAD = AzkaarListActivity.this;
		Global.isAppRunning = true;
		showAd();
	}

	/**
	 * Acts only when an interstitial is initialized and already loaded. It first shows a progress
	 * dialog, then after a delay dismisses it and shows the ad if the app is still in the
	 * foreground.
	 */
	public void showAd()
	{
		if(Global.isAppRunning && Global.interstitial_isInitialized)
			if(Global.interstitial.isLoaded())
		{
			
				try
				{
					// Failures showing the dialog are swallowed, so the delayed ad show below is
					// still scheduled.
					Global.progressDialog = ProgressDialog.show(AzkaarListActivity.this, "", 
							"Loading ad. Please wait...", true);
				}
				catch(Exception ex)
				{
					
				}
			    
				final Handler h=new Handler();
				// The delay is 30000 / 15 = 2000 ms, the same two seconds that Global.showAd uses.
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(Global.progressDialog!=null && Global.progressDialog.isShowing())
						{
							try
							{
								Global.progressDialog.dismiss();
							}
							catch(Exception ex)
							{
								
							}
						}
						// Checked again after the delay because onStop may have run in the
						// meantime.
						if(Global.isAppRunning)
							Global.interstitial.show();
					}
				}, Global.MAX_DELAY_BETWEEN_INTERSTITIAL/15);
				
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Global.isAppRunning = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_azkaar_list);
		adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("2171098C3EEC8DCBC2E9CF6CA6354C39")
				.addTestDevice("F4ED04FEFACADCE1D3A3AFE2D0920CA4")
				.build();
		adView.loadAd(adRequest);
		
		// Read once per creation. Only "ar" switches the grid to the right-aligned item layout
		// below.
		String language=Locale.getDefault().getLanguage();
		
		dua_titles=new ArrayList<String>();
		setTitle("Azkaar الأذكار");
		dua_titles.add("Allah-o-Akbar  الله اکبر");
		dua_titles.add("AstaghfiruAllah أستغفر الله");
		dua_titles.add("Tasleem  تسليمة");
		dua_titles.add("Dua After Fardh  دعاء بعد صلاة الفرض");
		dua_titles.add("Dua after Tasleem  دعاء بعد تسليمة");
        dua_titles.add("Tasbeeh Fatima  تسبیح فاطمة");
        dua_titles.add("Quranic Ayat  آية قرآنية");
        dua_titles.add("Ayat-ul-Kursi  آية الكرسي");
        dua_titles.add("Surah Ikhlas  سورة الإخلاص");
        dua_titles.add("Surah Falaq  سورة الفلق");
        dua_titles.add("Surah Naas  سورة الناس");
        dua_titles.add("Darood Ibrahimi  دروود ابراهيمى");
       
		gridView = (GridView) this.findViewById(R.id.gridView4);
		gridView.setVerticalSpacing(10);
		gridView.setHorizontalSpacing(10);

            ArrayAdapter adapter;

            // right-aligned layout for Arabic locale
            if (language.equals("ar"))
                adapter = new ArrayAdapter(this, R.layout.custom_style_arright_azkaarlist, dua_titles);
            else
                adapter = new ArrayAdapter(this, R.layout.custom_style_azkaarlist, dua_titles);

			
			gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id)
                {
                    Intent intent = new Intent(AzkaarListActivity.this, AzkarActivity.class);
                    // List positions start at 0 while azkar.txt entries start at 1, so tapping the
                    // first tile (position 0) selects entry 1.
                    Global.selected_azkar_int = position + 1;
                    // Read by AzkarActivity.onCreate as its screen title.
                    Global.selected_azkar_title = dua_titles.get(position);

                    try {
                        /* Starting a new Activity */
                        startActivity(intent);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            });
		
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_azkaar_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	

}
