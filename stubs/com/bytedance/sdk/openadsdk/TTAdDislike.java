// Stand-in for Pangle's ad SDK (ad services are not rebuilt): the answer to an ad's close (dislike) control.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
  interface DislikeInteractionCallback {
    void onShow();

    void onSelected(int position, String value, boolean enforce);

    void onCancel();
  }
}
