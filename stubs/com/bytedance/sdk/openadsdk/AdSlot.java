// Stand-in for Pangle's ad SDK (ad services are not rebuilt): what a load asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
  final String codeId;
  final float width;
  final float height;

  private AdSlot(Builder b) {
    codeId = b.codeId;
    width = b.width;
    height = b.height;
  }

  public static class Builder {
    private String codeId;
    private float width;
    private float height;

    public Builder setCodeId(String codeId) {
      this.codeId = codeId;
      return this;
    }

    /**
     * In this stub the deep-link setting is dropped, unlike Pangle's AdSlot.Builder, which keeps
     * it for the load.
     */
    public Builder setSupportDeepLink(boolean support) {
      return this;
    }

    public Builder setAdCount(int count) {
      return this;
    }

    public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
      width = widthDp;
      height = heightDp;
      return this;
    }

    public Builder setAdLoadType(TTAdLoadType type) {
      return this;
    }

    public AdSlot build() {
      return new AdSlot(this);
    }
  }
}
