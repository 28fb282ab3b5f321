// Stand-in for GDT's ad SDK (ad services are not rebuilt): what an interstitial reports.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
  void onADReceive();

  void onVideoCached();

  void onNoAD(AdError adError);

  void onADOpened();

  void onADExposure();

  void onADClicked();

  void onADLeftApplication();

  void onADClosed();

  void onRenderSuccess();

  void onRenderFail();
}
