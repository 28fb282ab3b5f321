/*
 * Passes Dart calls on one method channel through to the Bugly CrashReport SDK. onAttachedToEngine
 * stores the application context and registers the handler, and onMethodCall dispatches on the
 * method name. initBugly, setUserId, setUserTag, putUserData and reportException each reply with
 * success(null) whether or not they did anything, and any other name gets notImplemented. The
 * activity field follows the activity lifecycle, but the SDK calls shown take context instead.
 */
package bugly;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** BuglyPlugin */
public class BuglyPlugin implements FlutterPlugin,MethodChannel.MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  /** Null between detach and reattach. */
  private Activity activity;
  /** The engine's application context, for every CrashReport call, with or without an Activity. */
  private Context context;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    // Capturing the application context here lets SDK calls work before any activity is attached.
    context = flutterPluginBinding.getApplicationContext();
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.rentetor/bugfly");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
    activity = activityPluginBinding.getActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
    activity = activityPluginBinding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    activity = null;
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    activity = null;
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    // Once the engine detaches, Dart calls stop reaching this handler.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (call.method.equals("initBugly")) {

      String appId = null;
      if (call.hasArgument("appId")) {
          // toString means a non-string appId, such as a number, is also accepted.
          appId = call.argument("appId").toString();
          CrashReport.initCrashReport(context, appId, false);
          // The channel is set only after initialisation and only when an appId was given, so
          // without appId the call changes nothing.
          if (call.hasArgument("channel")) {
            String appChannel = call.argument("channel");
            if (appChannel != null) {
              CrashReport.setAppChannel(context, appChannel);
            }
          }
      }
      result.success(null);
    } else if (call.method.equals("setUserId")) {
      if (call.hasArgument("userId")) {
        // If userId is absent, the SDK's user id is left as it was.
        String userId = call.argument("userId");
        CrashReport.setUserId(context, userId);
      }
      result.success(null);
    } else if (call.method.equals("setUserTag")) {
      if (call.hasArgument("userTag")) {
        // The tag must come from Dart as an integer, and a null value is skipped.
        Integer userTag = call.argument("userTag");
        if (userTag != null) {
          CrashReport.setUserSceneTag(context, userTag);
        }
      }
      result.success(null);
    } else if (call.method.equals("putUserData")) {
      // Nothing is stored unless both key and value are present.
      if (call.hasArgument("key") && call.hasArgument("value")) {
        String key = call.argument("key");
        String value = call.argument("value");
        CrashReport.putUserData(context, key, value);
      }
      result.success(null);
    } else if (call.method.equals("reportException")) {
      // Success is returned even when reportException posted nothing.
      reportException(call);
      result.success(null);
    } else {
      result.notImplemented();
    }
  }


  /**
   * Posts a Dart error only when a non-null stack string is supplied, and the message defaults to
   * empty when absent. For example, {exception: "StateError", stack: "#0 main"} is posted under
   * the name "Flutter Exception", while {exception: "StateError"} alone is dropped.
   */
  private void reportException(@NonNull MethodCall call) {
    String errorMsg = "";
    String errorStack = null;
    if (call.hasArgument("exception")) {
      errorMsg = call.argument("exception");
    }
    if (call.hasArgument("stack")) {
      Object str = call.argument("stack");
      if (str != null) {
        // The cast requires the stack argument to be a String.
        errorStack = (String) str;
      }
    }
    // Without a stack, nothing is reported, even if a message was given.
    if (errorStack == null) {
      return;
    }
    CrashReport.postException(8, "Flutter Exception", errorMsg, errorStack, null);
  }
}
