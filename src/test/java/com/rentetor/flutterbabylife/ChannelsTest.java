/*
 * Sends method calls on three channels through a DartDriver under Robolectric and checks each
 * answer and what the call leaves behind: analytics events, crash-report fields, started intents,
 * stored preferences and package lookups. Before every test the static event and report lists are
 * emptied and the driver is launched. Each call goes through call(), which fails unless the
 * reply's answer starts with "success" and then hands back the reply's value. Consent stored
 * through the ZM channel is read by calls on the APP channel, as the privacy tests show.
 */
package com.rentetor.flutterbabylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import io.flutter.driver.DartDriver;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
  private static final String APP = AppFlutterPlugin.CHANNEL_NAME;
  private static final String ZM = "com.rentetor/flutter_zm_foundation";
  private static final String BUGLY = "com.rentetor/bugfly";
  private final Application app = RuntimeEnvironment.getApplication();
  private final DartDriver driver = new DartDriver();

  @Before
  public void start() {
    // These lists are static and outlive each test, so they are emptied here; left over entries
    // from an earlier test would break the exact list checks.
    MobclickAgent.events.clear();
    CrashReport.reports.clear();
    driver.launch(null);
  }

  /**
   * Uses the reply's answer as the failure message, so an error or notImplemented answer stops the
   * test at this point; the value returned may be null.
   */
  private Object call(String channel, String method, String json) {
    DartExecutor.Reply reply = driver.call(channel, method, json);
    assertTrue(reply.answer, reply.answer.startsWith("success"));
    return reply.value;
  }

  /**
   * Precondition: a call has just started an intent; with an empty list the index is -1 and get
   * throws.
   */
  private Intent started() {
    return driver.opened.get(driver.opened.size() - 1);
  }

  @Test
  public void analyticsCallsReachUmengAndAnswerZero() {
    // Twelve calls but nine expected events: mobClick with no event, a sign-in with an empty
    // userId and userProfile with an empty key all answer 0 yet record nothing.
    String[][] calls = {{"mobClick", "{\"event\":\"feed\"}"}, {"mobClick", "{}"}, {"beginLogPageView", "{\"pageName\":\"home\"}"},
        {"endLogPageView", "{\"pageName\":\"home\"}"}, {"onProfileSignIn", "{\"userId\":\"u1\",\"provider\":\"wx\"}"},
        {"onProfileSignIn", "{\"userId\":\"u2\"}"}, {"onProfileSignIn", "{\"userId\":\"\",\"provider\":\"wx\"}"},
        {"onProfileSignOff", "{}"}, {"userProfile", "{\"key\":\"email\",\"value\":\"a@b.c\"}"},
        {"userProfile", "{\"key\":\"mobile\",\"value\":\"123\"}"}, {"userProfile", "{\"key\":\"age\",\"value\":3}"},
        {"userProfile", "{\"key\":\"\",\"value\":3}"}};
    for (String[] c : calls) assertEquals(c[0], 0, call(APP, c[0], c[1]));
    // A sign-in without provider records the one-argument form; email and mobile keys go to their
    // own profile methods, and any other key, such as age, goes to the generic one.
    assertEquals(List.of("onEvent feed", "onPageStart home", "onPageEnd home", "onProfileSignIn wx u1",
        "onProfileSignIn u2", "onProfileSignOff", "userProfileEMail a@b.c", "userProfileMobile 123", "userProfile age 3"),
        MobclickAgent.events);
  }

  @Test
  public void getAppInstalledIgnoresCaseAndAnswersFalseOtherwise() {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.tencent.mm";
    shadowOf(app.getPackageManager()).installPackage(info);
    // The lookup ignores case, so COM.Tencent.MM finds com.tencent.mm, while the prefix
    // com.tencent.m and a missing identifier answer false.
    assertEquals(true, call(APP, "getAppInstalled", "{\"appIdentifier\":\"COM.Tencent.MM\"}"));
    assertEquals(false, call(APP, "getAppInstalled", "{\"appIdentifier\":\"com.tencent.m\"}"));
    assertEquals(false, call(APP, "getAppInstalled", "{}"));
  }

  @Test
  public void notifyNativeInitStartsTheSdksOnlyOnceConsentIsStored() {
    // The flag is static and an earlier test may have left it true.
    InstallManager.gdtStarted = false;
    // The call answers true even before consent; only the SDK start waits until agreePrivacy has
    // been stored through the ZM channel.
    assertEquals(true, call(APP, "notifyNativeInitForAgreePrivacy", "{}"));
    assertFalse(InstallManager.gdtStarted);
    call(ZM, "agreePrivacy", "{}");
    assertEquals(true, call(APP, "notifyNativeInitForAgreePrivacy", "{}"));
    assertTrue(InstallManager.gdtStarted);
  }

  @Test
  public void otherAppMethodsAnswerAsWritten() {
    assertEquals(0, call(APP, "jdopen", "{\"url\":\"https://jd.com\"}"));
    assertEquals(0, call(APP, "jdopen", "{}"));
    assertEquals(true, call(APP, "openFeedback", "{\"url\":\"u\",\"postData\":\"d\"}"));
    // An unknown method still answers success, with false, rather than notImplemented.
    assertEquals(false, call(APP, "nothing", "{}"));
  }

  @Test
  public void deviceAndPaths() {
    assertEquals("Android " + Build.VERSION.RELEASE, call(ZM, "getPlatformVersion", "{}"));
    Object id = call(ZM, "getDeviceID", "{}");
    // Two calls give the same id, so it is kept rather than made anew per call.
    assertEquals(id, call(ZM, "getDeviceID", "{}"));
    assertEquals(36, id.toString().length());
    assertTrue(new File((String) call(ZM, "getGroupDataPath", "{}")).isDirectory());
    assertEquals(app.getFilesDir().getAbsolutePath() + "/Documents", call(ZM, "getDocmentsPath", "{}"));
    assertEquals("googleplay", call(ZM, "getChannelName", "{}"));
  }

  @Test
  public void clipboardRoundTrip() {
    // With an empty clipboard the answer is null; setPasteString answers 0 without content and 1
    // once it stores text.
    assertNull(call(ZM, "pasteString", "{}"));
    assertEquals(0, call(ZM, "setPasteString", "{}"));
    assertEquals(1, call(ZM, "setPasteString", "{\"content\":\"first steps\"}"));
    assertEquals("first steps", call(ZM, "pasteString", "{}"));
  }

  @Test
  public void linksAndStoresStartTheirIntents() {
    assertEquals(1, call(ZM, "openExternally", "{\"url\":\"https://example.org\"}"));
    assertEquals("https://example.org", started().getDataString());
    assertEquals(1, call(ZM, "openExternally", "{\"url\":\"weixin://dl\"}"));
    assertEquals("weixin://dl", started().getDataString());
    assertEquals(0, call(ZM, "openExternally", "{}"));

    String market = "market://details?id=" + app.getPackageName();
    assertNull(call(ZM, "requestReview", "{}"));
    Intent review = started();
    assertEquals(market, review.getDataString());
    // While the InstallChannel meta-data is present the review intent names the store package;
    // once it is removed below, the same data string is sent with no package.
    assertEquals("com.android.vending", review.getPackage());
    call(ZM, "gotoRate", "{}");
    assertEquals("com.android.vending", started().getPackage());
    assertNull(call(ZM, "gotoUpgrade", "{}"));
    Intent upgrade = started();
    assertEquals(market, upgrade.getDataString());
    // Unlike the review intent, the upgrade intent names no package and carries
    // FLAG_ACTIVITY_NEW_TASK.
    assertNull(upgrade.getPackage());
    assertTrue((upgrade.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertNull(call(ZM, "halt", "{}"));

    // Meta-data without an install channel: the market intent is bound to no store.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData.remove("InstallChannel");
    assertNull(call(ZM, "requestReview", "{}"));
    // Both checks read the same last intent, the one requestReview just started.
    assertEquals(market, started().getDataString());
    assertNull(started().getPackage());
  }

  @Test
  public void typedPreferencesComeBackFromTheirGetters() {
    call(ZM, "setBool", "{\"key\":\"b\",\"value\":true}");
    call(ZM, "setInt", "{\"key\":\"i\",\"value\":42}");
    // Without a value setInt stores 0, which getInt hands back.
    call(ZM, "setInt", "{\"key\":\"zero\"}");
    call(ZM, "setDouble", "{\"key\":\"d\",\"value\":1.5}");
    call(ZM, "setString", "{\"key\":\"s\",\"value\":\"text\"}");
    call(ZM, "setArray", "{\"key\":\"a\",\"value\":[3,\"x\"]}");
    call(ZM, "setDictionary", "{\"key\":\"m\",\"value\":{\"n\":2}}");
    assertEquals(true, call(ZM, "getBool", "{\"key\":\"b\"}"));
    assertEquals(42, call(ZM, "getInt", "{\"key\":\"i\"}"));
    assertEquals(0, call(ZM, "getInt", "{\"key\":\"zero\"}"));
    // The double is kept in default shared preferences as its string form.
    assertEquals("1.5", PreferenceManager.getDefaultSharedPreferences(app).getString("d", null));
    assertEquals(1.5, call(ZM, "getDouble", "{\"key\":\"d\"}"));
    assertEquals("text", call(ZM, "getString", "{\"key\":\"s\"}"));
    // Numbers inside arrays and maps come back as Double (3 becomes 3.0, 2 becomes 2.0), while
    // getInt gives an Integer.
    assertEquals(List.of(3.0, "x"), call(ZM, "getArray", "{\"key\":\"a\"}"));
    assertEquals(Map.of("n", 2.0), call(ZM, "getDictionary", "{\"key\":\"m\"}"));
    for (String getter : new String[] {"getBool", "getInt", "getDouble", "getString", "getArray", "getDictionary"}) {
      assertNull(getter, call(ZM, getter, "{\"key\":\"missing\"}"));
    }
    call(ZM, "setDouble", "{\"key\":\"d\"}");
    assertNull(call(ZM, "getDouble", "{\"key\":\"d\"}"));
    // After a config-change detach the channel still answers and still reads the stored value.
    driver.engine().getPlugins().detachFromActivityForConfigChanges();
    assertEquals("text", call(ZM, "getString", "{\"key\":\"s\"}"));
  }

  @Test
  public void ageInfoSplitsIntoYearsMonthsDays() {
    // From 2020-01-15, one year gives 2021-01-15, two months 2021-03-15, and five more days reach
    // 2021-03-20.
    assertEquals(Map.of("year", 1, "month", 2, "day", 5),
        call(ZM, "getAgeInfo", "{\"birthday\":\"2020-01-15\",\"now\":\"2021-03-20\"}"));
    // The expected value implies that an empty now uses the clock idled here: 40 days after
    // 1970-01-01 is 1970-02-10, which is January's 31 days as one month plus 9 days.
    ShadowLooper.idleMainLooper(40, TimeUnit.DAYS);
    assertEquals(Map.of("year", 0, "month", 1, "day", 9),
        call(ZM, "getAgeInfo", "{\"birthday\":\"1970-01-01T00:00:00Z\",\"now\":\"\"}"));
  }

  @Test
  public void privacyAnswersFollowTheStoredFlags() {
    assertEquals(false, call(ZM, "hasAgreedPrivacy", "{}"));
    assertEquals(true, call(ZM, "getAdDisabled", "{}"));
    // The channel answers a double, so the stored time is cast to match.
    assertEquals((double) com.rentetor.flutter_zm_foundation.PrivacyPrefs.getFirstLaunchTime(app), call(ZM, "getFirstLaunchTime", "{}"));
    assertEquals(true, call(ZM, "disagreePrivacy", "{}"));
    assertEquals(true, call(ZM, "hasDisagreedPrivacy", "{}"));
    assertEquals(false, call(ZM, "hasAgreedPrivacy", "{}"));
    assertEquals(true, call(ZM, "agreePrivacy", "{}"));
    assertEquals(true, call(ZM, "hasAgreedPrivacy", "{}"));
    // Agreeing does not clear the earlier refusal; both flags now read true.
    assertEquals(true, call(ZM, "hasDisagreedPrivacy", "{}"));
    ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
    // This reads false only once consent is stored and the clock has moved on a day.
    assertEquals(false, call(ZM, "getAdDisabled", "{}"));
  }

  @Test
  public void aV1AnswerCountsAsAgreedButNotAsDisagreed() {
    // A true stored under this key counts as agreement and not as refusal.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("_kSharedPreferrenceKeyDisagreeKey", true).commit();
    assertEquals(true, call(ZM, "hasAgreedPrivacy", "{}"));
    assertEquals(false, call(ZM, "hasDisagreedPrivacy", "{}"));
  }

  @Test
  public void buglyCallsReachTheCrashReporter() {
    // The numeric appId is kept as the string "12345".
    assertNull(call(BUGLY, "initBugly", "{\"appId\":12345,\"channel\":\"googleplay\"}"));
    assertEquals("12345", CrashReport.appId);
    assertEquals("googleplay", CrashReport.appChannel);
    assertNull(call(BUGLY, "setUserId", "{\"userId\":\"mom\"}"));
    assertNull(call(BUGLY, "setUserTag", "{\"userTag\":7}"));
    assertNull(call(BUGLY, "putUserData", "{\"key\":\"baby\",\"value\":\"1\"}"));
    assertEquals("mom", CrashReport.userId);
    assertEquals(7, CrashReport.userSceneTag);
    assertEquals("1", CrashReport.userData.get("baby"));
    assertNull(call(BUGLY, "reportException", "{\"exception\":\"boom\"}"));
    // Without a stack nothing is reported.
    assertTrue(CrashReport.reports.isEmpty());
    assertNull(call(BUGLY, "reportException", "{\"exception\":\"boom\",\"stack\":\"#0 main\"}"));
    assertEquals(List.of("8 Flutter Exception boom\n#0 main"), CrashReport.reports);
    // The call goes through driver.call directly because call() would fail on this notImplemented
    // answer.
    assertEquals("notImplemented", driver.call(BUGLY, "crash", "{}").answer);
    driver.engine().getPlugins().detachFromActivityForConfigChanges();
    assertNull(call(BUGLY, "setUserId", "{\"userId\":\"dad\"}"));
    assertEquals("dad", CrashReport.userId);
  }
}
