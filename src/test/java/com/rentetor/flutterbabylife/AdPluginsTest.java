/*
 * Drives the ad plugins through DartDriver as Dart would: method calls with JSON arguments on the
 * Pangle and GDT interstitial channels, and platform views created by type with JSON creation
 * params. A Reply stays unanswered while a load or a shown ad is pending, and touching "dialog" or
 * a view's id closes or dislikes the ad. Each test starts with Pangle initialised but not started
 * and a freshly launched screen, so Pangle loads need startPangle first.
 */
package com.rentetor.flutterbabylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import io.flutter.driver.DartDriver;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPluginsTest {
  private static final String PANGLE = "com.rentetor~pangle_android_interstitial_plugin";
  private static final String GDT = "com.rentetor~gdt_android_interstitial_plugin";
  private final DartDriver driver = new DartDriver();

  /**
   * TTAdSdk.init alone does not start Pangle; the Pangle tests call startPangle before loading.
   */
  @Before
  public void start() {
    TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appId("pangle").build());
    driver.launch(null);
  }

  private void startPangle() {
    TTAdSdk.start(new TTAdSdk.Callback() {
      @Override
      public void success() {}

      @Override
      public void fail(int code, String msg) {}
    });
    driver.run(0);
  }

  private Object answer(String channel, String method, String json) {
    return driver.call(channel, method, json).value;
  }

  /**
   * Keeps the calls to Dart whose text holds "_" + id + " " and strips everything up to it,
   * leaving "method arguments", such as "setSize {...}".
   */
  private List<String> toDart(int view) {
    String suffix = "_" + view + " ";
    return driver.engine().getDartExecutor().callsToDart.stream().filter(c -> c.contains(suffix))
        .map(c -> c.substring(c.indexOf(suffix) + suffix.length())).collect(Collectors.toList());
  }

  /**
   * The platform view's root, the container the plugin puts its ad into.
   */
  private ViewGroup adContainer(int view) {
    return (ViewGroup) driver.engine().getPlatformViewRegistry().getView(view).getView();
  }

  /** Load answers: 1 once loaded (and again while loaded), 0 for a second load while one runs, 2 for no fill. */
  private void loadRules(String channel) {
    // A missing and an empty placeID both answer 2 straight away.
    assertEquals(2, answer(channel, "loadInterstitial", "{}"));
    assertEquals(2, answer(channel, "loadInterstitial", "{\"placeID\":\"\"}"));
    // Called with a map through the executor so the Reply can be checked while the load is still
    // running.
    DartExecutor.Reply first = driver.engine().getDartExecutor().call(channel, "loadInterstitial", Map.of("placeID", "p"));
    assertNull(first.answer);
    // A second load during the first answers 0 at once; the first then answers 1, and a load while
    // one is held answers 1 too.
    assertEquals(0, answer(channel, "loadInterstitial", "{\"placeID\":\"p\"}"));
    assertEquals(1, first.value);
    assertEquals(1, answer(channel, "loadInterstitial", "{\"placeID\":\"p\"}"));
  }

  /** Show answers 1 when the shown ad is closed, then 0 until the next load; prepare forgets a loaded ad. */
  private void showRules(String channel) {
    // The show reply stays open until the dialog is closed, then answers 1.
    DartExecutor.Reply shown = driver.call(channel, "showInterstitial", "{}");
    assertNull(shown.answer);
    driver.touch(false, "dialog");
    assertEquals(1, shown.value);
    assertEquals(0, answer(channel, "showInterstitial", "{}"));
    // After a fresh load, prepare answers 1 and drops the ad, so the next show answers 0.
    answer(channel, "loadInterstitial", "{\"placeID\":\"p\"}");
    assertEquals(1, answer(channel, "prepare", "{}"));
    assertEquals(0, answer(channel, "showInterstitial", "{}"));
  }

  @Test
  public void pangleInterstitialWaitsForTheSdkThenLoadsAndShows() {
    // Before Pangle is started, a load answers 3.
    assertEquals(3, answer(PANGLE, "loadInterstitial", "{\"placeID\":\"p\"}"));
    startPangle();
    loadRules(PANGLE);
    showRules(PANGLE);

    // Shown between the load callback and the video's cached callback: that ad is not shown again.
    DartExecutor.Reply load = driver.engine().getDartExecutor().call(PANGLE, "loadInterstitial", Map.of("placeID", "p"));
    // runOneTask runs a single queued main-looper task, so the load has answered but later queued
    // callbacks are still waiting.
    shadowOf(Looper.getMainLooper()).runOneTask();
    assertEquals(1, load.value);
    DartExecutor.Reply shown = driver.call(PANGLE, "showInterstitial", "{}");
    // A second show while the first ad is on screen answers 0.
    assertEquals(0, answer(PANGLE, "showInterstitial", "{}"));
    driver.touch(false, "dialog");
    assertEquals(1, shown.value);
  }

  @Test
  public void gdtInterstitialLoadsAndShows() {
    loadRules(GDT);
    showRules(GDT);
  }

  /**
   * A rotate keeps both plugins' loaded ads, and each show then answers 1 after the close; a full
   * detach and re-attach drops them, so show answers 0 on both channels.
   */
  @Test
  public void aConfigurationChangeKeepsALoadedInterstitialAndAFullDetachForgetsIt() {
    startPangle();
    for (String channel : new String[] {PANGLE, GDT}) {
      assertEquals(1, answer(channel, "loadInterstitial", "{\"placeID\":\"p\"}"));
    }
    driver.rotate();
    for (String channel : new String[] {PANGLE, GDT}) {
      DartExecutor.Reply shown = driver.call(channel, "showInterstitial", "{}");
      driver.touch(false, "dialog");
      assertEquals(channel, 1, shown.value);
      // Loading again after a show answers 1 on both channels.
      assertEquals(1, answer(channel, "loadInterstitial", "{\"placeID\":\"p\"}"));
    }
    driver.engine().getPlugins().detachFromActivity();
    driver.engine().getPlugins().attachToActivity(driver.screen());
    for (String channel : new String[] {PANGLE, GDT}) {
      assertEquals(channel, 0, answer(channel, "showInterstitial", "{}"));
    }
  }

  @Test
  public void pangleNativeViewSendsItsSizeAndDislikeClearsIt() {
    int id = driver.view("com.rentetor~pangle_android_view/native", "{\"unitid\":\"n\",\"adWidth\":320.9,\"adHeight\":90}");
    assertEquals(List.of("setSize {\"width\":320.0,\"height\":90.0}"), toDart(id));
    assertEquals(1, adContainer(id).getChildCount());
    // A dislike on the view's id empties the container, and nativeAdClose follows setSize.
    driver.touch(false, String.valueOf(id));
    assertEquals(0, adContainer(id).getChildCount());
    assertEquals("nativeAdClose null", toDart(id).get(1));

    // With width 0 and height -5.0 the size sent is 375 by 128; an empty unitid sends only
    // loadFailed.
    int unset = driver.view("com.rentetor~pangle_android_view/native", "{\"unitid\":\"n\",\"adWidth\":0,\"adHeight\":-5.0}");
    assertEquals(List.of("setSize {\"width\":375.0,\"height\":128.0}"), toDart(unset));
    int empty = driver.view("com.rentetor~pangle_android_view/native", "{\"unitid\":\"\",\"adWidth\":1,\"adHeight\":1}");
    assertEquals(List.of("loadFailed null"), toDart(empty));
  }

  @Test
  public void pangleBannerShowsOnRenderAndDislikeSendsAdClose() {
    // The rendered banner is in the container; a dislike removes it and sends adClose, and a
    // missing unitid sends only loadFailed.
    int id = driver.view("com.rentetor~pangle_android_view/banner", "{\"unitid\":\"b\"}");
    assertEquals(1, adContainer(id).getChildCount());
    driver.touch(false, String.valueOf(id));
    assertEquals(0, adContainer(id).getChildCount());
    assertEquals(List.of("adClose null"), toDart(id));
    int empty = driver.view("com.rentetor~pangle_android_view/banner", "{}");
    assertEquals(List.of("loadFailed null"), toDart(empty));
  }

  @Test
  public void gdtViewsCloseAndFail() {
    // GDT native sizes are checked in pixels: width 0 and height 0 give 375 by 128 dp times the
    // screen density, rounded.
    float density = driver.screen().getResources().getDisplayMetrics().density;
    int ad = driver.view("com.rentetor~gdt_android_view/native", "{\"unitid\":\"n\",\"adWidth\":0,\"adHeight\":0}");
    ViewGroup shown = (ViewGroup) adContainer(ad).getChildAt(0);
    assertEquals(Math.round(375 * density), shown.getChildAt(0).getLayoutParams().width);
    assertEquals(Math.round(128 * density), shown.getChildAt(0).getLayoutParams().height);
    driver.touch(false, String.valueOf(ad));
    assertEquals(0, adContainer(ad).getChildCount());
    assertEquals(List.of("nativeAdClose null"), toDart(ad));
    int failed = driver.view("com.rentetor~gdt_android_view/native", "{\"unitid\":\"\",\"adWidth\":300.0,\"adHeight\":100}");
    assertEquals(List.of("loadFailed null"), toDart(failed));
    // Disposing the view removes its handler on the per-view channel, named type + "_" + id.
    driver.engine().getPlatformViewRegistry().disposeView(ad);
    assertFalse(driver.engine().getDartExecutor().hasHandler("com.rentetor~gdt_android_view/native_" + ad));

    int banner = driver.view("com.rentetor~gdt_android_view/banner", "{\"unitid\":\"b\"}");
    assertEquals(1, adContainer(banner).getChildCount());
    driver.touch(false, String.valueOf(banner));
    assertEquals(List.of("adClose null"), toDart(banner));
    int noBanner = driver.view("com.rentetor~gdt_android_view/banner", "{\"unitid\":\"\"}");
    assertEquals(List.of("loadFailed null"), toDart(noBanner));
  }

  @Test
  public void admobBannerReportsLoadFailureAndClose() {
    // AdMob's banner sends onAdLoaded after loading and adClose with an empty string on dislike;
    // without a unitid it sends loadFailed with "error: 3".
    int id = driver.view("com.rentetor~admob_android_view/banner", "{\"unitid\":\"a\"}");
    assertEquals(List.of("onAdLoaded null"), toDart(id));
    driver.touch(false, String.valueOf(id));
    assertEquals("adClose \"\"", toDart(id).get(1));
    int failed = driver.view("com.rentetor~admob_android_view/banner", "{}");
    assertEquals(List.of("loadFailed \"error: 3\""), toDart(failed));
    int disposed = driver.view("com.rentetor~admob_android_view/banner", "{\"unitid\":\"a\"}");
    ViewGroup banner = adContainer(disposed);
    // Disposing a shown banner empties its container.
    driver.engine().getPlatformViewRegistry().disposeView(disposed);
    assertEquals(0, banner.getChildCount());
  }
}
