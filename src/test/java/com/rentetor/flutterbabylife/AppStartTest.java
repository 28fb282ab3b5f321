package com.rentetor.flutterbabylife;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.flutter.driver.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Test
  public void launcherStartReachesMainActivityWithEveryPluginRegistered() {
    DartDriver driver = new DartDriver();
    driver.launch(null);

    assertTrue(driver.screen() instanceof MainActivity);
    FlutterEngine engine = driver.engine();
    for (String channel : new String[] {AppFlutterPlugin.CHANNEL_NAME, "com.rentetor/flutter_zm_foundation",
        "com.rentetor/bugfly", "com.rentetor~pangle_android_interstitial_plugin",
        "com.rentetor~gdt_android_interstitial_plugin"}) {
      assertTrue(channel, engine.getDartExecutor().hasHandler(channel));
    }
    for (String type : new String[] {"com.rentetor~pangle_android_view/banner", "com.rentetor~pangle_android_view/native",
        "com.rentetor~gdt_android_view/banner", "com.rentetor~gdt_android_view/native",
        "com.rentetor~admob_android_view/banner"}) {
      assertNotNull(type, engine.getPlatformViewRegistry().getFactory(type));
    }
  }
}
