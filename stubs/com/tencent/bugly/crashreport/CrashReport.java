// Replacement for Bugly crash reporting: its SDK uploads to its maker's servers, which no machine
// here reaches. It keeps and logs the reports, user id, tag, data and channel it is given.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {
  public static String appId;
  public static String appChannel;
  public static String userId;
  public static int userSceneTag;
  public static final Map<String, String> userData = new HashMap<>();
  /** Posted exceptions, as "category type message" followed by the stack on the next line. */
  public static final List<String> reports = new ArrayList<>();

  public static void initCrashReport(Context context, String appId, boolean isDebug) {
    CrashReport.appId = appId;
    Log.i("CrashReport", "init " + appId);
  }

  public static void setAppChannel(Context context, String channel) {
    appChannel = channel;
    Log.i("CrashReport", "channel " + channel);
  }

  public static void setUserId(Context context, String id) {
    userId = id;
    Log.i("CrashReport", "userId " + id);
  }

  public static void setUserSceneTag(Context context, int tagId) {
    userSceneTag = tagId;
    Log.i("CrashReport", "sceneTag " + tagId);
  }

  public static void putUserData(Context context, String key, String value) {
    userData.put(key, value);
    Log.i("CrashReport", "userData " + key + "=" + value);
  }

  public static void postException(int category, String errorType, String errorMsg, String stack,
      Map<String, String> extraInfo) {
    String report = category + " " + errorType + " " + errorMsg + "\n" + stack;
    reports.add(report);
    Log.i("CrashReport", "report " + report);
  }
}
