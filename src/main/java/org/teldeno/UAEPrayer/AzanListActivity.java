/*
 * Fills a list from R.array.azan_names, and a tap sends that position down two paths: it indexes
 * AZAN_SOUNDS to start a sample in the shared Global.pAzanSampleSound player, and it is stored as
 * "AZAN" in the Global.REGISTRY_NAME preferences, where CityListActivity.playAzan later reads it.
 * The names array and AZAN_SOUNDS must stay in step because one position indexes both.
 */
package org.teldeno.UAEPrayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The Change Azan screen: a tap plays that azan as a sample and keeps it as the alarm's azan.
 */
public class AzanListActivity extends Activity {

	/**
	 * The azans in the order of R.array.azan_names; "AZAN" in the preferences indexes it, and the
	 * first is the default.
	 */
	public static final int[] AZAN_SOUNDS = {R.raw.azan1, R.raw.azan2};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_azan_list);

		ListView listView = (ListView) findViewById(R.id.listView_Azan);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.azan_names)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A sample still playing stops first.
				if (Global.pAzanSampleSound != null)
					Global.pAzanSampleSound.release();
				// position indexes AZAN_SOUNDS directly, so a names array longer than AZAN_SOUNDS
				// throws ArrayIndexOutOfBoundsException on tapping an extra row.
				Global.pAzanSampleSound = MediaPlayer.create(AzanListActivity.this, AZAN_SOUNDS[position]);
				Global.pAzanSampleSound.start();

				SharedPreferences.Editor editor = getSharedPreferences(Global.REGISTRY_NAME, Context.MODE_PRIVATE).edit();
				editor.putInt("AZAN", position);
				// commit writes synchronously, so the choice is on disk before the handler returns
				// and an alarm that fires afterwards reads it.
				editor.commit();
			}
		});
	}
}
