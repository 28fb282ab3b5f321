// Stand-in for GDT's ad SDK (ad services are not rebuilt): video settings, taken and dropped (a
// placeholder has no video).
package com.qq.e.ads.cfg;

public class VideoOption {
  private VideoOption() {}

  public static class Builder {
    public Builder setAutoPlayPolicy(int policy) {
      return this;
    }

    public Builder setAutoPlayMuted(boolean muted) {
      return this;
    }

    public VideoOption build() {
      return new VideoOption();
    }
  }
}
