// Stand-in for GDT's ad SDK (ad services are not rebuilt): an error message.
package com.qq.e.comm.util;

public class AdError {
  /** What every load of an empty or missing id gets. */
  public static final AdError NO_FILL = new AdError("no ad");
  private final String errorMsg;

  public AdError(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  public String getErrorMsg() {
    return errorMsg;
  }
}
