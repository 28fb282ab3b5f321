// Stand-in for GDT's ad SDK (ad services are not rebuilt): what a splash ad reports.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
  void onNoAD(AdError adError);

  void onADPresent();

  void onADClicked();

  void onADDismissed();
}
