// Stand-in for Google's AdMob SDK (ad services are not rebuilt): why a load failed.
package com.google.android.gms.ads;

public class LoadAdError {
  /** What every load of an empty or missing unit id gets. */
  public static final int ERROR_CODE_NO_FILL = 3;
  private final int code;

  public LoadAdError(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
