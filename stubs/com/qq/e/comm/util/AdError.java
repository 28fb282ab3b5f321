// Stand-in for GDT's ad SDK (ad services are not rebuilt): an error code and message.
package com.qq.e.comm.util;

public class AdError {
  /** What every load of an empty or missing id gets. */
  public static final AdError NO_FILL = new AdError(5004, "no ad");
  private final int errorCode;
  private final String errorMsg;

  public AdError(int errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }
}
