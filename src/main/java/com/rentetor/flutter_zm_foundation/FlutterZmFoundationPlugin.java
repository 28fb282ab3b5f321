/*
 * Connects a Flutter method channel to Android services: the clipboard, URL and app-store intents,
 * a device identifier, typed values in the default SharedPreferences, age arithmetic with
 * Joda-Time, and privacy flags handled by PrivacyPrefs. onAttachedToEngine has to run first,
 * because it stores the application context and registers this object as the handler. Branches
 * that start an activity use the Activity supplied by the ActivityAware callbacks, which is null
 * between a detach and the next attach. Each recognized method replies through result.success, and
 * unknown names get notImplemented. Getters reply null for keys that are absent. Doubles are
 * stored as strings, and lists and maps as Gson JSON.
 */
package com.rentetor.flutter_zm_foundation;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class FlutterZmFoundationPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  /**
   * Set by the attach and reattach callbacks and cleared to null on either detach; the URL and
   * store branches call startActivity on it.
   */
  private Activity activity;
  /** The engine's application context; unlike activity, it is there while no Activity is attached. */
  private Context context;

  /**
   * Reads the "InstallChannel" manifest meta-data. Returns "" when the entry is missing or the
   * package lookup throws NameNotFoundException.
   */
  private String getInstallChannel()
  {
    String channel = "";
    try {
      // GET_META_DATA is the flag that makes appInfo.metaData hold the manifest meta-data entries.
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      channel = appInfo.metaData.getString("InstallChannel", "");
    } catch (PackageManager.NameNotFoundException e) {}
    return channel;
  }

  /**
   * Builds a nine-character string: "35" followed by one digit for each of seven Build fields,
   * where the digit is the field's length mod 10 (a six-letter BRAND gives '6'). That string's
   * hash and the serial's hash become the two halves of a UUID. The same build values and serial
   * always give the same id, and nothing is stored.
   */
  public static String getDeviceId() {
    String devId = "35" +
            Build.BOARD.length() % 10 +
            Build.BRAND.length() % 10 +
            Build.CPU_ABI.length() % 10 +
            Build.DEVICE.length() % 10 +
            Build.MANUFACTURER.length() % 10 +
            Build.MODEL.length() % 10 +
            Build.PRODUCT.length() % 10;

    try {
      // The lookup goes through reflection, and sn.get(null) reads the field statically. Any
      // failure in the lookup or the read drops to the catch below.
      Field sn = Build.class.getField("SERIAL");
      // 使用java反射来调用Build.SERIAL得到硬件序列号
      String serial = sn.get(null).toString();
      // UUID takes longs, so each int hashCode is sign-extended. A hash of -1 becomes
      // 0xFFFFFFFFFFFFFFFF, which fills that half with ones.
      return new UUID(devId.hashCode(), serial.hashCode()).toString();
    } catch (Exception ignored) {
      // Fall back to a fixed serial when the field cannot be read
      String serial = "serial";
      // Every device that reaches this branch hashes the same serial, so their ids differ only
      // through devId.
      return new UUID(devId.hashCode(), serial.hashCode()).toString();
    }
  }

  private void openMarket() // used for requestReview and gotoRate
  {
    String marketPackage = "";
    String webUrl = "";

    String installChannel = getInstallChannel();
    switch (installChannel)
    {
      case "googleplay":
        marketPackage = "com.android.vending";
        webUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        break;
      case "oppo":
        marketPackage = "com.oppo.market";
        webUrl = "https://sj.qq.com/myapp/detail.htm?apkName=" + context.getPackageName();
        break;
      case "yingyongbao":
        marketPackage = "com.tencent.android.qqdownloader";
        webUrl = "https://sj.qq.com/myapp/detail.htm?apkName=" + context.getPackageName();
        break;
      case "xiaomi":
        marketPackage = "com.xiaomi.market";
        webUrl = "http://app.mi.com/details?id=" + context.getPackageName();
        break;
      case "vivo":
        marketPackage = "com.bbk.appstore";
        webUrl = "https://sj.qq.com/myapp/detail.htm?apkName=" + context.getPackageName();
        break;
      case "huawei":
        marketPackage = "com.huawei.appmarket";
        // This channel has a web page only for the two package names checked here. Any other
        // package leaves webUrl empty, so no fallback is possible.
        if (context.getPackageName().equals("com.rentetor.flutterbabylife")) {
          webUrl = "https://appgallery1.huawei.com/#/app/C100568797";
        } else if (context.getPackageName().equals("com.eren.mywords")) {
          webUrl = "https://appgallery1.huawei.com/#/app/C100732457";
        }
        break;
      case "flyme":
        marketPackage = "com.meizu.mstore";
        webUrl = "https://sj.qq.com/myapp/detail.htm?apkName=" + context.getPackageName();
        break;
    }

    // Open the store app
    try {
      String marketUrl = "market://details?id=" + context.getPackageName();
      Intent marketIntent = new Intent(Intent.ACTION_VIEW);
      marketIntent.setData(Uri.parse(marketUrl));
      // Restricting the intent to one package means startActivity throws when that app cannot
      // handle it, and that exception reaches the catch below.
      if (marketPackage.length() > 0) {
        marketIntent.setPackage(marketPackage);
      }
      activity.startActivity(marketIntent);
    } catch (Exception e) {
      e.printStackTrace();
      // Fall back to the store's web page
      if (webUrl.length() > 0) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(webUrl));
        activity.startActivity(marketIntent);
      }
    }
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    // The context is assigned before the handler is registered, so every call handled afterward
    // can use it.
    context = flutterPluginBinding.getApplicationContext();
    // The channel name must match the one the Dart side uses.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.rentetor/flutter_zm_foundation");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("getDeviceID")) {
      result.success(getDeviceId());
    } else if (call.method.equals("getGroupDataPath")) {
      // Context.getDir prefixes the name with "app_" and creates the directory if it is missing.
      result.success(context.getDir("flutter", Context.MODE_PRIVATE).getPath());
    } else if (call.method.equals("getDocmentsPath")) {
      // Only the path is built here; the Documents directory is not created.
      result.success(context.getFilesDir().getAbsolutePath() + "/Documents");
    } else if (call.method.equals("pasteString")) {
      ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clipData = cm.getPrimaryClip();
      // Replies null when there is no clip or the clip is empty, and also when the first item has
      // no text, because getText then returns null.
      if (clipData != null && clipData.getItemCount() > 0) {
        CharSequence clipText = clipData.getItemAt(0).getText();
        String text = clipText != null ? clipText.toString() : null;
        result.success(text);
      } else {
        result.success(null);
      }
    } else if (call.method.equals("setPasteString")) {
      // Replies 0 when content is missing and 1 after the clip is set.
      String content = call.argument("content");
      if (content == null) {
        result.success(0);
        return;
      }
      ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("Label", content);
      clipboard.setPrimaryClip(clip);
      result.success(1);
    } else if (call.method.equals("openExternally")) {
      String url = call.argument("url");
      if (url == null) {
        result.success(0);
        return;
      }
      // URLs starting with "http" are started directly. Any other URL is wrapped in a try, so a
      // scheme no app handles is only logged, and the reply is still 1.
      if (url.startsWith("http")) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
        result.success(1);
        return;
      }
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
      result.success(1);
    } else if (call.method.equals("requestReview") || call.method.equals("gotoRate")) {
      // Both method names run the same store flow and reply null whether or not a store opened.
      openMarket();
      result.success(null);
    } else if (call.method.equals("gotoUpgrade")) {
      Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
      final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
      // The intent has no package restriction, so any app that handles market URLs can receive it.
      goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(goToMarket);
      result.success(null);
    } else if (call.method.equals("halt")) {
      result.success(null);
    } else if (call.method.equals("setBool")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = defaultSharedPreferences.edit();
      // The Boolean argument is unboxed to pass to putBoolean.
      editor.putBoolean(key, call.argument("value"));
      editor.apply();
      result.success(null);
    } else if (call.method.equals("setInt")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = defaultSharedPreferences.edit();
      // A missing value is stored as 0 instead of being unboxed.
      if (call.argument("value") == null)
        editor.putInt(key, 0);
      else
        editor.putInt(key, call.argument("value"));
      editor.apply();
      result.success(null);
    } else if (call.method.equals("setDouble")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = defaultSharedPreferences.edit();
      // Concatenation turns the value into text: 1.5 is stored as "1.5", and a null argument is
      // stored as "null".
      editor.putString(key, ""+call.argument("value"));
      editor.apply();
      result.success(null);
    } else if (call.method.equals("setString")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = defaultSharedPreferences.edit();
      editor.putString(key, call.argument("value"));
      editor.apply();
      result.success(null);
    } else if (call.method.equals("setArray")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = defaultSharedPreferences.edit();
      List arr = call.argument("value");
      // Gson writes the raw list as a JSON array, so [1, "a"] is stored as the string [1,"a"].
      String str = new Gson().toJson(arr, new TypeToken<List>() {}.getType());
      editor.putString(key, str);
      editor.apply();
      result.success(null);
    } else if (call.method.equals("setDictionary")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = defaultSharedPreferences.edit();
      Map map = call.argument("value");
      String str = new Gson().toJson(map, new TypeToken<Map>() {}.getType());
      editor.putString(key, str);
      editor.apply();
      result.success(null);
    } else if (call.method.equals("getBool")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      // The contains check lets an absent key reply null instead of the default false. The same
      // pattern guards each getter below.
      if (false == defaultSharedPreferences.contains(key)) {
        result.success(null);
        return;
      }
      result.success(defaultSharedPreferences.getBoolean(key, false));
    } else if (call.method.equals("getInt")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      if (false == defaultSharedPreferences.contains(key)) {
        result.success(null);
        return;
      }
      result.success(defaultSharedPreferences.getInt(key, 0));
    } else if (call.method.equals("getDouble")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      if (false == defaultSharedPreferences.contains(key)) {
        result.success(null);
        return;
      }
      // The text written by setDouble is parsed back. A stored "null" throws NumberFormatException
      // and the reply is null.
      String stringValue = defaultSharedPreferences.getString(key, "0");
      try {
        result.success(Double.parseDouble(stringValue));
      } catch (Exception e) {
        result.success(null);
      }
    } else if (call.method.equals("getString")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      if (false == defaultSharedPreferences.contains(key)) {
        result.success(null);
        return;
      }
      result.success(defaultSharedPreferences.getString(key, ""));
    } else if (call.method.equals("getArray")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      if (false == defaultSharedPreferences.contains(key)) {
        result.success(null);
        return;
      }
      String str = defaultSharedPreferences.getString(key, "");
      // The target type is a raw List, so Gson reads numbers as Double: storing [1] gives back
      // [1.0].
      List arr = new Gson().fromJson(str, new TypeToken<List>() {}.getType());
      result.success(arr);
    } else if (call.method.equals("getDictionary")) {
      String key = call.argument("key");
      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      if (false == defaultSharedPreferences.contains(key)) {
        result.success(null);
        return;
      }
      String str = defaultSharedPreferences.getString(key, "");
      // Nested JSON objects come back as maps, and numbers come back as Double, as in getArray.
      Map map = new Gson().fromJson(str, new TypeToken<Map>() {}.getType());
      result.success(map);
    } else if (call.method.equals("getChannelName")) {
      result.success(getInstallChannel());
    } else if (call.method.equals("getAgeInfo")) {
      String birthdayStr = call.argument("birthday");
      String nowStr = call.argument("now");
      // Joda-Time parses the argument as an ISO-8601 date-time string.
      DateTime birthday = new DateTime(birthdayStr);
      DateTime currentTime = new DateTime();
      // A missing or empty "now" leaves the current time as the end point.
      if (null != nowStr && nowStr.length() > 0) {
        currentTime = new DateTime(nowStr);
      }
      // yearMonthDay has no weeks field, so a remainder of 17 days is reported as 17 days and not
      // as 2 weeks and 3 days.
      Period period = new Period(birthday, currentTime, PeriodType.yearMonthDay());
      Map age = new HashMap();
      age.put("year", period.getYears());
      age.put("month", period.getMonths());
      age.put("day", period.getDays());
      result.success(age);
    } else if (call.method.equals("agreePrivacy")) {
      PrivacyPrefs.setAgreed(context);
      result.success(true);
    } else if (call.method.equals("disagreePrivacy")) {
      PrivacyPrefs.setDisagreed(context);
      result.success(true);
    } else if (call.method.equals("hasAgreedPrivacy")) {
      result.success(PrivacyPrefs.hasAgreed(context));
    } else if (call.method.equals("hasDisagreedPrivacy")) {
      result.success(PrivacyPrefs.hasDisagreed(context));
    } else if (call.method.equals("getAdDisabled")) {
      // The reply is true only while the recorded first launch is less than 24 hours old.
      result.success(PrivacyPrefs.isFirstLaunchRecent(context));
    } else if (call.method.equals("getFirstLaunchTime")) {
      // The reply is epoch milliseconds widened to double, and 0 when no first launch has been
      // recorded.
      result.success((double) PrivacyPrefs.getFirstLaunchTime(context));
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Only the handler is cleared; the channel field keeps its reference.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    this.activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // The activity stays null until onReattachedToActivityForConfigChanges supplies the new one.
    this.activity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    this.activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    this.activity = null;
  }
}
