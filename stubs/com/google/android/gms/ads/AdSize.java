// Stand-in for Google's AdMob SDK (ad services are not rebuilt): a banner size in dp. The anchored adaptive
// size keeps the width and takes 50 dp of height below 728 dp of width, else 90.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return new AdSize(width, width < 728 ? 50 : 90);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
