// Stand-in for an ML Kit internal (no served ML Kit has this name): keeps the a_2 it is built on.
package com.google.mlkit.common.sdkinternal;

public class b_2 {
  public final a_2 clock;

  public b_2(a_2 clock) {
    this.clock = clock;
  }
}
