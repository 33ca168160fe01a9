/*
 * Shows one azkar entry chosen on the list screen. onCreate takes the title and entry number from
 * Global, then loadFileData reads the whole azkar.txt asset. It cuts out the entry's text between
 * its opening tag and "</azkar>", splits it on "=", and lists the six fields under headings in a
 * grid. onStart and onStop keep Global's ad host and running flag in step with this screen, but
 * this screen never shows an interstitial itself.
 */
package org.teldeno.UAEPrayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AzkarActivity extends Activity {

	AdView adView;
	/**
	 * Reads the full asset into one string, adding a newline after each line. Read errors are
	 * printed and leave allLine empty.
	 */
	private void loadFileData(int azkar_num) {
		String allLine = "";
		
		try {
			InputStream inputStream = getAssets().open("azkar.txt");

			InputStreamReader isr = new InputStreamReader(inputStream);

			BufferedReader reader = new BufferedReader(isr);
			StringBuilder builder = new StringBuilder();
			String line;

			while ((line = reader.readLine()) != null) {

				builder.append(line).append("\n");

			}
			reader.close();

			allLine = builder.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// entries look like <azkar>N=frequency=arabic=pronunciation=translation=benefits=reference</azkar>
		String search_str="<azkar>"+azkar_num+"=";
		// Points at the "=" that ends the search string. For entry 3 the string "<azkar>3=" is 9
		// characters long, so a match at position p gives index p+8.
		int index = allLine.indexOf(search_str) + search_str.length() - 1;

		allLine = allLine.substring(index);

		index = allLine.indexOf("</azkar>");

		// Starts at 1 to drop that "=", so the frequency field comes first. "</azkar>" is searched
		// after the cut, so it is this entry's closing tag.
		String temp_azkar = allLine.substring(1, index);

		// Field text must not contain "=", since each extra one would shift every later section
		// into the wrong heading.
		String[] azkar_section = temp_azkar.split("=");

		azkar_text = new ArrayList<String>();
		
		azkar_text.add("---------Frequency---------");
		azkar_text.add(azkar_section[0]);
		
		azkar_text.add("\n---------Arabic---------");
		azkar_text.add(azkar_section[1]);
		
		azkar_text.add("\n---------Pronunciation---------");
		azkar_text.add(azkar_section[2]);
		
		azkar_text.add("\n---------Translation---------");
		azkar_text.add(azkar_section[3]);
		
		azkar_text.add("\n---------Benefits---------");
		azkar_text.add(azkar_section[4]);
		
		azkar_text.add("\n---------Reference---------");
		azkar_text.add(azkar_section[5]);

		// display the data in a gridview

		GridView gridview = (GridView) findViewById(R.id.gridView_azkaar);
		gridview.setVerticalSpacing(10);
		gridview.setHorizontalSpacing(10);

		gridview.setAdapter(new ArrayAdapter(this,
				R.layout.custom_style_azkaar, azkar_text));
	}

	private ArrayList<String> azkar_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_azkar);

		// Both Global values were set by the list screen's tap handler just before it started this
		// activity.
		setTitle(Global.selected_azkar_title);
		
		loadFileData(Global.selected_azkar_int);
		adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("2171098C3EEC8DCBC2E9CF6CA6354C39")
				.addTestDevice("F4ED04FEFACADCE1D3A3AFE2D0920CA4")
				.build();
		// The banner is requested after the grid is filled, so its request does not delay the
		// entry text.
		adView.loadAd(adRequest);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		Global.globalContextForAD = AzkarActivity.this;
		Global.isAppRunning = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Global.isAppRunning = false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_azkar, menu);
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
