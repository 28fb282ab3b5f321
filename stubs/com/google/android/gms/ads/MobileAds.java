// Stand-in for Google's AdMob SDK (ad services are not rebuilt): its start succeeds later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import adstub.PlaceholderAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    PlaceholderAd.later(() -> {
      Log.i("MobileAds", "started");
      listener.onInitializationComplete(new InitializationStatus() {});
    });
  }
}
