// Replacement for Umeng analytics (not served): keeps and logs what it is given, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
  /** Every call, as "method arg ...", oldest first. */
  public static final List<String> events = new ArrayList<>();

  static void record(String line) {
    events.add(line);
    Log.i("MobclickAgent", line);
  }

  /**
   * The context argument is ignored in this stub, while Umeng's own agent uses it to handle the
   * event; here the event is only recorded.
   */
  public static void onEvent(Context context, String eventId) {
    record("onEvent " + eventId);
  }

  public static void onPageStart(String viewName) {
    record("onPageStart " + viewName);
  }

  public static void onPageEnd(String viewName) {
    record("onPageEnd " + viewName);
  }

  public static void onProfileSignIn(String userId) {
    record("onProfileSignIn " + userId);
  }

  public static void onProfileSignIn(String provider, String userId) {
    record("onProfileSignIn " + provider + " " + userId);
  }

  public static void onProfileSignOff() {
    record("onProfileSignOff");
  }

  public static void userProfileEMail(String email) {
    record("userProfileEMail " + email);
  }

  public static void userProfileMobile(String mobile) {
    record("userProfileMobile " + mobile);
  }

  public static void userProfile(String key, Object value) {
    record("userProfile " + key + " " + value);
  }
}
