// Stand-in for Pangle's ad SDK (ad services are not rebuilt): the scene a full-screen ad is shown in.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
  enum RitScenes {
    CUSTOMIZE_SCENES
  }
}
