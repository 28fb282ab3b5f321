// Stand-in for GDT's ad SDK (ad services are not rebuilt): an ad's size in dp.
package com.qq.e.ads.nativ;

public class ADSize {
  final int width;
  final int height;

  public ADSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
