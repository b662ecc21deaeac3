// Stand-in for the ads SDK's InterstitialAd, which no reachable registry serves: it fetches nothing,
// counts an ad as loaded once it is asked for, and logs where the real one would show it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "Interstitial shown for " + adUnitId);
	}
}
