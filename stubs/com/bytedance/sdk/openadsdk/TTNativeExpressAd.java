// Stand-in for Pangle's ad SDK (ad services are not rebuilt): a loaded express ad that renders as one
// placeholder at the accepted size. Tapping it is a click; its close control is dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import adstub.PlaceholderAd;

public class TTNativeExpressAd {
  private final Context context;
  private final AdSlot slot;
  private ExpressAdInteractionListener listener;
  private TTAdDislike.DislikeInteractionCallback dislike;
  private View view;

  TTNativeExpressAd(Context context, AdSlot slot) {
    this.context = context;
    this.slot = slot;
  }

  public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
    this.listener = listener;
  }

  public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    dislike = callback;
  }

  public void render() {
    view = PlaceholderAd.create(context, Color.rgb(0, 105, 92), "Pangle ad", slot.width, slot.height,
        () -> { if (listener != null) listener.onAdClicked(view, 1); },
        () -> { if (dislike != null) dislike.onSelected(0, "close", false); });
    if (listener != null) {
      listener.onRenderSuccess(view, slot.width, slot.height);
      listener.onAdShow(view, 1);
    }
  }

  public void destroy() {
    listener = null;
    dislike = null;
  }

  public interface ExpressAdInteractionListener {
    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onRenderFail(View view, String message, int code);

    void onRenderSuccess(View view, float width, float height);
  }
}
