// Stand-in for the interstitial of Google's Mobile Ads SDK, which no registry here serves. No
// network: a load succeeds on the main thread's next turn, and show() marks the ad shown, which
// uses it up until the next load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener adListener;
	private boolean bLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				bLoaded = true;
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return bLoaded;
	}

	public void show() {
		if (!bLoaded)
			return;
		bLoaded = false;
		// Calls onAdOpened at once and opens no screen, whereas the SDK first opens a full-screen
		// ad activity.
		if (adListener != null)
			adListener.onAdOpened();
	}
}
