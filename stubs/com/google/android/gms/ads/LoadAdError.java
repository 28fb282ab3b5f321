// Stand-in for Google's AdMob SDK (ad services are not rebuilt): why a load failed.
package com.google.android.gms.ads;

public class LoadAdError {
  /** What every load of an empty or missing unit id gets. */
  public static final int ERROR_CODE_NO_FILL = 3;
  private final int code;
  private final String message;

  public LoadAdError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
