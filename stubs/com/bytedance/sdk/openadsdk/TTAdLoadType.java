// Stand-in for Pangle's ad SDK (ad services are not rebuilt): whether a load is for now or for later.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
  LOAD,
  PRELOAD
}
