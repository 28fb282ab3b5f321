// Stand-in for Google's AdMob SDK (ad services are not rebuilt): what a banner reports.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClicked() {}

  public void onAdClosed() {}

  public void onAdFailedToLoad(LoadAdError error) {}

  public void onAdLoaded() {}

  public void onAdOpened() {}
}
