// Stand-in for Google's AdMob SDK (ad services are not rebuilt): a plain request.
package com.google.android.gms.ads;

public class AdRequest {
  private AdRequest() {}

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
