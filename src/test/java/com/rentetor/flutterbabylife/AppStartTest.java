/*
 * Checks the app's start path under Robolectric: MyApplication's start-up, SplashActivity's
 * consent, permission and splash-ad rules, and how MainActivity hands a launched file to Dart.
 * State is shared through the static InstallManager.gdtStarted flag, the Pangle SDK and default
 * SharedPreferences. Each test therefore resets the SDKs, then sets consent, permissions, the
 * first-launch time and the stored ad config in the order it needs. Ad events are read from the
 * "PlaceholderAd" log, and file imports from calls to Dart on AppFlutterPlugin's channel.
 */
package com.rentetor.flutterbabylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rentetor.flutter_zm_foundation.PrivacyPrefs;

import io.flutter.driver.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Rule public final TemporaryFolder temp = new TemporaryFolder();
  /**
   * A file import sent to Dart is this prefix followed by the path as a JSON string.
   */
  private static final String IMPORT = AppFlutterPlugin.CHANNEL_NAME + " import ";
  private final Application app = RuntimeEnvironment.getApplication();
  private final DartDriver driver = new DartDriver();

  /**
   * Both ad SDKs keep state between tests, so each test begins with GDT marked not started and
   * Pangle initialised afresh.
   */
  @Before
  public void resetSdks() {
    InstallManager.gdtStarted = false;
    TTAdSdk.init(app, new TTAdConfig.Builder().build());
  }

  private SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(app);
  }

  /** Consent given, the first day over, the permissions granted and both ad SDKs started. */
  private void readyForSplash(String adInfo) {
    PrivacyPrefs.setAgreed(app);
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    InstallManager.initAdSdks();
    // Moves the clock on a day so the first launch is no longer recent, because the splash is
    // skipped on the first day.
    ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
    // The stored config is a JSON object whose adInfo member holds the splash settings.
    prefs().edit().putString("<SuperConfigSharedPreferencesKey>", "{\"adInfo\":" + adInfo + "}").commit();
  }

  private Activity launch() {
    driver.launch(null);
    return driver.screen();
  }

  /**
   * Messages logged under the tag, in logged order.
   */
  private static List<String> logs(String tag) {
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
  }

  private static List<String> adEvents() {
    return logs("PlaceholderAd");
  }

  private List<String> imports() {
    return driver.engine().getDartExecutor().callsToDart.stream().filter(c -> c.startsWith(IMPORT)).collect(Collectors.toList());
  }

  /**
   * A launcher start should end on MainActivity with every listed channel handled and every listed
   * ad view type registered.
   */
  @Test
  public void launcherStartReachesMainActivityWithEveryPluginRegistered() {
    assertTrue(launch() instanceof MainActivity);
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

  @Test
  public void startUpRecordsTheFirstLaunchAndStartsTheSdksOnlyWithConsent() {
    // Taken before onCreate so the first-launch time that onCreate records can be compared with
    // it.
    long now = ShadowSystem.currentTimeMillis();
    assertTrue(PrivacyPrefs.isFirstLaunchRecent(app));
    // Without consent, initAdSdks starts neither SDK, UMConfigure logs two preInit calls and
    // MobileAds logs nothing.
    InstallManager.initAdSdks();
    ShadowLooper.idleMainLooper();
    assertFalse(InstallManager.gdtStarted || TTAdSdk.isSdkReady());
    String preInit = "preInit YOUR_UMENG_APP_KEY googleplay";
    assertEquals(List.of(preInit, preInit), logs("UMConfigure"));
    assertTrue(logs("MobileAds").isEmpty());

    prefs().edit().clear().commit();
    // With consent, onCreate records the first launch a day before now, so it no longer counts as
    // recent; once the looper idles, both SDKs are started, UMConfigure is pre-initialised again
    // and then initialised, and MobileAds logs "started".
    PrivacyPrefs.setAgreed(app);
    ((MyApplication) app).onCreate();
    assertEquals(now - 24 * 3600 * 1000, PrivacyPrefs.getFirstLaunchTime(app));
    assertFalse(PrivacyPrefs.isFirstLaunchRecent(app));
    ShadowLooper.idleMainLooper();
    assertTrue(InstallManager.gdtStarted && TTAdSdk.isSdkReady());
    assertEquals(List.of(preInit, preInit, preInit, "init YOUR_UMENG_APP_KEY googleplay 1"), logs("UMConfigure"));
    assertEquals(List.of("started"), logs("MobileAds"));
  }

  @Test
  public void withoutConsentMainActivityFollowsAfter400msWithoutPermissionDialog() {
    // The wait is measured from the activity's creation: nothing has started at 399 ms and
    // MainActivity starts at 400 ms, with no permission asked when there is no consent.
    long created = SystemClock.uptimeMillis();
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    ShadowLooper.idleMainLooper(created + 399 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    assertNull(shadowOf(app).getNextStartedActivity());
    ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertNull(shadowOf(splash).getLastRequestedPermission());
  }

  /**
   * With consent, the first launch shows SplashActivity and asks for permissions; even a refusal
   * leads to MainActivity, and the next launch goes straight there.
   */
  @Test
  public void permissionDialogComesOncePerInstallWhateverTheAnswer() {
    PrivacyPrefs.setAgreed(app);
    assertTrue(launch() instanceof SplashActivity);
    assertNotNull(shadowOf(driver.screen()).getLastRequestedPermission());
    driver.answerPermissions(false);
    assertTrue(driver.screen() instanceof MainActivity);
    assertTrue(launch() instanceof MainActivity);
  }

  @Test
  public void splashIsSkippedOnTheFirstDayForVipAndWithoutSplashEnabled() {
    // No splash on the first day even with splashEnabled, nor when splashEnabled is the string
    // "true" rather than a boolean, nor when the is-vip preference is set; none of them logs an ad
    // event.
    PrivacyPrefs.setAgreed(app);
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    InstallManager.initAdSdks();
    prefs().edit().putString("<SuperConfigSharedPreferencesKey>", "{\"adInfo\":{\"splashEnabled\":true}}").commit();
    assertTrue(launch() instanceof MainActivity);

    readyForSplash("{\"splashEnabled\":\"true\"}");
    assertTrue(launch() instanceof MainActivity);
    readyForSplash("{\"splashEnabled\":true}");
    prefs().edit().putBoolean("is-vip", true).commit();
    assertTrue(launch() instanceof MainActivity);
    assertTrue(adEvents().isEmpty());
  }

  @Test
  public void shownSplashRecordsItsTimeAndClosingGoesToMain() {
    // A shown splash records its time: within splashShowInterval, 10 s here, the next launch skips
    // it, and 10 000 ms later it shows again.
    readyForSplash("{\"splashEnabled\":true,\"splashShowInterval\":10}");
    assertTrue(launch() instanceof SplashActivity);
    assertEquals(List.of("Pangle splash ad shown"), adEvents());
    // Touching the splash closes the ad, which leads to MainActivity.
    driver.touch(false, "splash");
    assertTrue(driver.screen() instanceof MainActivity);

    assertTrue(launch() instanceof MainActivity);
    driver.run(10_000);
    assertTrue(launch() instanceof SplashActivity);
  }

  @Test
  public void defaultIntervalIsAnHour() {
    // Without splashShowInterval the gap is 3600 s: at 3599 s the splash is still skipped, and at
    // 3600 s it returns.
    readyForSplash("{\"splashEnabled\":true}");
    launch();
    driver.run(3599_000);
    assertTrue(launch() instanceof MainActivity);
    driver.run(1_000);
    assertTrue(launch() instanceof SplashActivity);
  }

  @Test
  public void clickedSplashLeavesOnTheNextResume() {
    readyForSplash("{\"splashEnabled\":true}");
    launch();
    // A click on the ad view tagged "ad" does not leave, even 10 s later; the next resume, driven
    // by touch(true, ...), goes to MainActivity.
    driver.screen().findViewById(R.id.splash_container).findViewWithTag("ad").performClick();
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    assertNull(shadowOf(app).getNextStartedActivity());
    driver.touch(true, "splash");
    assertTrue(driver.screen() instanceof MainActivity);
  }

  @Test
  public void failedPrimaryFallsBackAndBothFailingGoToMain() {
    readyForSplash("{\"splashEnabled\":true}");
    // Re-initialising Pangle without a start leaves it not ready, so the primary fails and GDT's
    // splash shows.
    TTAdSdk.init(app, new TTAdConfig.Builder().build());
    assertTrue(launch() instanceof SplashActivity);
    assertEquals(List.of("GDT splash ad shown"), adEvents());

    InstallManager.gdtStarted = false;
    // With GDT also not started and an hour gone, both ads fail at once and MainActivity follows
    // in under a second, not after the five-second wait.
    driver.run(3600_000);
    long before = SystemClock.uptimeMillis();
    assertTrue(launch() instanceof MainActivity);
    assertTrue(SystemClock.uptimeMillis() - before < 1000);
  }

  @Test
  public void splashTypeOtherThanZeroTriesFallbackFirstThenPrimary() {
    // splashType 1.0, a value other than zero, puts GDT first; once GDT fails, Pangle's splash
    // shows.
    readyForSplash("{\"splashEnabled\":true,\"splashType\":1.0}");
    launch();
    assertEquals(List.of("GDT splash ad shown"), adEvents());

    InstallManager.gdtStarted = false;
    driver.run(3600_000);
    assertTrue(launch() instanceof SplashActivity);
    assertEquals("Pangle splash ad shown", adEvents().get(1));
  }

  @Test
  public void withoutAShownAdMainFollowsAfterFiveSecondsAndBackIsSwallowed() {
    readyForSplash("{\"splashEnabled\":true}");
    // With one permission denied and a primary ad that never calls back, no ad is shown; after the
    // permissions result, MainActivity follows at 5000 ms, and back is consumed in the meantime
    // without finishing the activity.
    shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    SplashActivity activity = (SplashActivity) launch();
    // show is overridden to do nothing, so the null container and image are never touched.
    activity.primarySplashAd = new splash.PrimarySplashAd(activity, null, null) {
      @Override
      public void show(SplashManager.SplashCallback callback) {}
    };
    activity.onRequestPermissionsResult(7722, new String[0], new int[0]);
    ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
    assertNull(shadowOf(app).getNextStartedActivity());
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(activity.isFinishing());
    ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void fileOutsideTheAppReachesDart400msAfterMainAttaches() throws Exception {
    File file = temp.newFile("diary.txt");
    // A launched file path reaches Dart as one import 400 ms after launch: none at 380 ms, then
    // one at 400 ms.
    driver.launch(file.getPath());
    driver.run(380);
    assertTrue(imports().isEmpty());
    driver.run(20);
    assertEquals(List.of(IMPORT + "\"" + file.getPath() + "\""), imports());
  }

  @Test
  public void contentUriIsCopiedIntoTheCache() throws Exception {
    File file = temp.newFile("diary.txt");
    Files.write(file.toPath(), "growth".getBytes(StandardCharsets.UTF_8));
    // A content URI is copied into the cache dir under the file's name with the same bytes, and
    // Dart gets the copy's path.
    driver.launch("content://files.example" + file.getPath());
    driver.run(400);
    File copy = new File(app.getCacheDir(), file.getName());
    assertEquals(List.of(IMPORT + "\"" + copy.getPath() + "\""), imports());
    assertEquals("growth", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
  }

  @Test
  public void fileInsideTheAppDataDirIsRefused() throws Exception {
    File file = new File(app.getFilesDir(), "own.txt");
    Files.write(file.toPath(), new byte[] {1});
    // A file under the app's own files dir is not imported, even after 400 ms.
    driver.launch(file.getPath());
    driver.run(400);
    assertTrue(imports().isEmpty());
  }
}
