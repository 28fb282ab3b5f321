// Stand-in for GDT's ad SDK (ad services are not rebuilt): a loaded native ad that renders as one
// placeholder image ad of its size. Tapping it is a click; its close control closes it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;

public class NativeExpressADView extends FrameLayout {
  private final ADSize size;
  private NativeExpressAD.NativeExpressADListener listener;

  NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
    super(context);
    this.size = size;
    this.listener = listener;
  }

  public AdData getBoundData() {
    return () -> AdData.IMAGE;
  }

  public void setMediaListener(NativeExpressMediaListener mediaListener) {}

  public void render() {
    if (listener == null) return;
    removeAllViews();
    addView(PlaceholderAd.create(getContext(), Color.rgb(21, 101, 192), "GDT native ad", size.width, size.height,
        () -> { if (listener != null) listener.onADClicked(this); },
        () -> { if (listener != null) listener.onADClosed(this); }));
    listener.onRenderSuccess(this);
    listener.onADExposure(this);
  }

  public void destroy() {
    listener = null;
    removeAllViews();
  }

  /** What the ad shows: an image (1) or a video (2). */
  public interface AdData {
    int IMAGE = 1;

    int getAdPatternType();
  }
}
