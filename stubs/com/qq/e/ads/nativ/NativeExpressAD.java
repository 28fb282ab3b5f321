// Stand-in for GDT's ad SDK (ad services are not rebuilt): loads later on the main looper: an empty or
// missing id gets onNoAD, any other one NativeExpressADView of the asked size.
package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import adstub.PlaceholderAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class NativeExpressAD {
  private final Context context;
  private final ADSize size;
  private final String posId;
  private final NativeExpressADListener listener;

  public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
    this.context = context;
    this.size = size;
    this.posId = posId;
    this.listener = listener;
  }

  public void setVideoOption(VideoOption option) {}

  public void loadAD(int count) {
    PlaceholderAd.later(() -> {
      if (PlaceholderAd.noFill(posId)) listener.onNoAD(AdError.NO_FILL);
      else listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, size, listener)));
    });
  }

  public interface NativeExpressADListener {
    void onNoAD(AdError adError);

    void onADLoaded(List<NativeExpressADView> ads);

    void onRenderFail(NativeExpressADView view);

    void onRenderSuccess(NativeExpressADView view);

    void onADExposure(NativeExpressADView view);

    void onADClicked(NativeExpressADView view);

    void onADClosed(NativeExpressADView view);

    void onADLeftApplication(NativeExpressADView view);
  }
}
