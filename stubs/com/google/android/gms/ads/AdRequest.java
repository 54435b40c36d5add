// Stand-in for the ad request of the Google Mobile Ads SDK, which is not rebuilt here:
// it carries nothing, since the stand-in AdView loads no ad.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
