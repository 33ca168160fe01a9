// Stand-in for the ad request of Google's Mobile Ads SDK, which no registry here serves. Test
// devices matter only to the ad server, which the stand-in has not.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
