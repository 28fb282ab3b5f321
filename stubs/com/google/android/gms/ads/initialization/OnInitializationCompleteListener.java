// Stand-in for Google's AdMob SDK (ad services are not rebuilt): told when its start is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
  void onInitializationComplete(InitializationStatus status);
}
