// Stand-in for an ML Kit internal (no served ML Kit has this name): keeps the provider it is given.
package com.google.mlkit.common.sdkinternal;

import javax.inject.Provider;

public class d_2 {
  public final Provider<?> runtimeProvider;

  public d_2(Provider<?> runtimeProvider) {
    this.runtimeProvider = runtimeProvider;
  }
}
