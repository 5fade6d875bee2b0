// Stand-in for Flurry's ad targeting (ad service, not served here): the stand-in serves no ads,
// test ads included.
package com.flurry.android.ads;

public class FlurryAdTargeting {

    public void setEnableTestAds(boolean enableTestAds) {
    }
}
