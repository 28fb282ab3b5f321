/*
 * Keeps privacy consent flags and a first-launch timestamp in the default SharedPreferences, the
 * same store the plugin's generic getters and setters use. Consent is written only under the _v2
 * keys, but hasAgreed also counts either of the unsuffixed keys. recordFirstLaunch writes the
 * timestamp once, and isFirstLaunchRecent and getFirstLaunchTime read it back, with 0 meaning it
 * was never recorded.
 */
package com.rentetor.flutter_zm_foundation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class PrivacyPrefs {
    private static String kSharedPreferencesKeyFirstLaunchDate = "<kSharedPreferencesKeyFirstLaunchDate>";
    private static String kSharedPreferrenceKeyAgreeKey_v2 = "_kSharedPreferrenceKeyAgreeKey_v2";
    private static String kSharedPreferrenceKeyDisagreeKey_v2 = "_kSharedPreferrenceKeyDisagreeKey_v2";
    private static String kSharedPreferrenceKeyAgreeKey = "_kSharedPreferrenceKeyAgreeKey";
    private static String kSharedPreferrenceKeyDisagreeKey = "_kSharedPreferrenceKeyDisagreeKey";

    /**
     * 86,400,000 ms is the result of int arithmetic, which fits below 2^31 before widening to
     * long.
     */
    private static long kTwentyFourHours = 24 * 60 * 60 * 1000;

    public static boolean isFirstLaunchRecent(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long milisSince1970 = defaultSharedPreferences.getLong(kSharedPreferencesKeyFirstLaunchDate, 0);
        long now = System.currentTimeMillis();
        // A timestamp that was never recorded reads as 0, so the answer is false rather than a
        // comparison against the epoch.
        if (milisSince1970 <= 0) return false;
        long diff = now - milisSince1970;
        // For example, a launch recorded 3,600,000 ms ago gives true. A clock that now reads
        // earlier than the stored value gives a negative diff, which is also true.
        return diff < kTwentyFourHours;
    }

    public static void setAgreed(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean(kSharedPreferrenceKeyAgreeKey_v2, true);
        editor.apply();
    }

    public static void setDisagreed(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean(kSharedPreferrenceKeyDisagreeKey_v2, true);
        editor.apply();
    }

    public static long getFirstLaunchTime(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getLong(kSharedPreferencesKeyFirstLaunchDate, 0);
    }

    public static boolean hasAgreed(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean v1Agreed = defaultSharedPreferences.getBoolean(kSharedPreferrenceKeyAgreeKey, false);
        boolean v1Disagreed = defaultSharedPreferences.getBoolean(kSharedPreferrenceKeyDisagreeKey, false);
        // Either unsuffixed flag counts as agreement, including the one keyed for disagreement.
        return defaultSharedPreferences.getBoolean(kSharedPreferrenceKeyAgreeKey_v2, false) || v1Agreed || v1Disagreed;
    }

    public static boolean hasDisagreed(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean(kSharedPreferrenceKeyDisagreeKey_v2, false);
    }

    public static void recordFirstLaunch(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long milisSince1970 = defaultSharedPreferences.getLong(kSharedPreferencesKeyFirstLaunchDate, 0);
        // The early return keeps the first written timestamp; later calls never overwrite it.
        if (milisSince1970 > 0) return;
        long now = System.currentTimeMillis();
        boolean agreed = hasAgreed(context);
        if (agreed) {
            // Because of this, isFirstLaunchRecent returns false from its first check.
            now -= kTwentyFourHours; // backdate by 24 hours so the ad-free first day is already over
        }
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putLong(kSharedPreferencesKeyFirstLaunchDate, now);
        editor.apply();
    }
}
