// Stand-in for an ML Kit internal (no served ML Kit has this name): a plain component; a() makes one.
package com.google.mlkit.common.sdkinternal;

public class a_2 {
  public static a_2 a() {
    return new a_2();
  }
}
