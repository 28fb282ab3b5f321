// Part of the stand-in for Flutter's embedding (the engine host, not served); not a test. The start:
// it runs the app under Robolectric as Android starts it (MyApplication, then the launcher's activity,
// followed to MainActivity and its engine), then plays the Dart side and the person at the device
// from a script, one step a line, printing what happens.
package io.flutter.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import adstub.PlaceholderAd;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Steps: launch [FILE]; call CHANNEL METHOD JSON; view VIEWTYPE JSON; dispose ID; wait MS;
 * tap ID|splash; close ID|splash|dialog; permissions allow|deny; rotate. Blank lines and # comments
 * are skipped. Tests drive the app through the same public methods.
 */
public class DartDriver {
  public static void main(String[] args) {
    if (args.length != 1) {
      System.err.println("usage: DartDriver SCRIPT");
      System.exit(2);
    }
    System.setProperty("dart.driver.script", args[0]);
    org.junit.runner.Result result = new JUnitCore().run(Host.class);
    for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** Robolectric's runner is what gives the app its Android; this is where the driver enters it. */
  @RunWith(RobolectricTestRunner.class)
  public static class Host {
    @Test
    public void run() throws IOException {
      new DartDriver().play(Files.readAllLines(Paths.get(System.getProperty("dart.driver.script"))));
    }
  }

  /** Log tags of Android and Robolectric themselves, left out of what is printed. */
  private static final Set<String> FRAMEWORK_TAGS = Set.of("LifecycleMonitor", "OverlayConfig", "WindowOnBackDispatcher");
  private final Application app = RuntimeEnvironment.getApplication();
  private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
  private ActivityController<? extends Activity> screen;
  /** What the app opened in other apps, oldest first. */
  public final List<Intent> opened = new ArrayList<>();
  private int logsShown;

  void play(List<String> lines) {
    launch(null);
    printLogs();
    for (String line : lines) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      say("> " + line);
      try {
        step(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "");
      } catch (RuntimeException e) {
        say("step failed: " + e);
      }
      printLogs();
    }
  }

  private void step(String verb, String rest) {
    String[] words = rest.split("\\s+", 3);
    switch (verb) {
      case "launch":
        launch(rest.isEmpty() ? null : rest);
        break;
      case "call":
        call(words[0], words[1], words.length > 2 ? words[2] : "null");
        break;
      case "view":
        String[] view = rest.split("\\s+", 2);
        view(view[0], view.length > 1 ? view[1] : "null");
        break;
      case "dispose":
        engine().getPlatformViewRegistry().disposeView(Integer.parseInt(rest));
        say("disposed " + rest);
        break;
      case "wait":
        run(Long.parseLong(rest));
        break;
      case "tap":
      case "close":
        touch(verb.equals("tap"), rest);
        break;
      case "permissions":
        answerPermissions(rest.equals("allow"));
        break;
      case "rotate":
        rotate();
        break;
      default:
        throw new IllegalArgumentException("unknown step " + verb);
    }
  }

  /** The person turns the device: the activity on screen is recreated for the configuration change. */
  public void rotate() {
    screen.recreate();
    say("screen " + screen().getClass().getSimpleName() + " recreated");
    run(0, false);
  }

  public Activity screen() {
    return screen.get();
  }

  /** Creates a platform view of viewType with the JSON creation arguments; gives its id. */
  public int view(String viewType, String json) {
    int id = engine().getPlatformViewRegistry().createView(viewType, StandardMessageCodec.INSTANCE.fromJson(json), screen());
    say("view " + id);
    run(0, false);
    return id;
  }

  /** Runs the main looper for ms, moving the clock, following what the app starts. */
  public void run(long ms) {
    run(ms, false);
  }

  /**
   * The person lets what the app scheduled within a second run, leaves the app (its activity stops
   * but stays, as in Android's back stack) and starts the launcher's activity, with FILE (a path or
   * a uri) as its data; it is followed as it goes on.
   */
  public void launch(String file) {
    if (screen != null) {
      for (long next; (next = looper.getNextScheduledTaskTime().toMillis()) != 0
          && next <= SystemClock.uptimeMillis() + 1000; ) {
        run(Math.max(0, next - SystemClock.uptimeMillis()));
      }
      screen.pause().stop();
      screen = null;
    }
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (file != null) {
      Uri uri = file.contains("://") ? Uri.parse(file) : Uri.fromFile(new File(file));
      if ("content".equals(uri.getScheme())) serveContent(uri);
      intent.setData(uri);
    }
    show(intent);
    run(10_000, true);
  }

  /** Plays the other app behind a content uri: content://AUTHORITY/PATH serves the local file /PATH. */
  private void serveContent(Uri uri) {
    ShadowContentResolver resolver = shadowOf(app.getContentResolver());
    resolver.registerInputStreamSupplier(uri, () -> {
      try {
        return new FileInputStream(uri.getPath());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
    resolver.setCursor(uri, new BaseCursor() {
      @Override
      public void close() {}
    });
  }

  private void show(Intent intent) {
    ActivityController<? extends Activity> previous = screen;
    if (previous != null) previous.pause();
    try {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      screen = Robolectric.buildActivity(type, intent).setup();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    say("screen " + screen().getClass().getSimpleName());
    if (previous != null) {
      previous.stop();
      if (previous.get().isFinishing()) previous.destroy();
    }
    if (screen() instanceof FlutterActivity) {
      DartExecutor dart = engine().getDartExecutor();
      dart.callsToDart.forEach(this::printToDart);
      dart.dartListener = this::printToDart;
    }
  }

  private void printToDart(String line) {
    say("to Dart: " + line);
  }

  /** Follows what the app started: its own activities come on screen, other apps' are only told. */
  private void follow() {
    Intent next;
    while ((next = shadowOf(app).getNextStartedActivity()) != null) {
      ComponentName component = next.getComponent();
      if (component != null && component.getPackageName().equals(app.getPackageName())) show(next);
      else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) say("permission dialog");
      else {
        opened.add(next);
        say("opened " + next.getAction() + " " + next.getData()
            + (next.getPackage() != null ? " in " + next.getPackage() : ""));
      }
    }
  }

  /**
   * Runs the main looper task by task for up to ms, moving the clock; with untilFlutter it stops
   * once a Flutter activity is on screen or nothing more is scheduled.
   */
  private void run(long ms, boolean untilFlutter) {
    long end = SystemClock.uptimeMillis() + ms;
    while (true) {
      looper.idle();
      follow();
      if (untilFlutter && screen() instanceof FlutterActivity) return;
      long next = looper.getNextScheduledTaskTime().toMillis();
      if (next == 0 || next > end) break;
      looper.idleFor(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
    }
    if (!untilFlutter && end > SystemClock.uptimeMillis()) {
      looper.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
      follow();
    }
  }

  public FlutterEngine engine() {
    if (!(screen() instanceof FlutterActivity)) {
      throw new IllegalStateException(screen().getClass().getSimpleName() + " has no Flutter engine");
    }
    return ((FlutterActivity) screen()).getFlutterEngine();
  }

  public DartExecutor.Reply call(String channel, String method, String json) {
    DartExecutor.Reply reply = engine().getDartExecutor().call(channel, method,
        StandardMessageCodec.INSTANCE.fromJson(json));
    reply.onAnswer = r -> say("reply " + method + ": " + r.answer);
    if (reply.answer != null) reply.onAnswer.accept(reply);
    run(0, false);
    return reply;
  }

  /**
   * Taps an ad (in platform view ID, or the splash) or its close control; "close dialog" closes the
   * shown full-screen ad. After tapping an ad the person comes back from the ad's page, so the
   * activity on screen pauses and resumes.
   */
  public boolean touch(boolean tapAd, String target) {
    View root;
    if (target.equals("dialog")) {
      Dialog dialog = ShadowDialog.getLatestDialog();
      root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    } else if (target.equals("splash")) {
      root = screen().getWindow().getDecorView();
    } else {
      root = engine().getPlatformViewRegistry().getView(Integer.parseInt(target)).getView();
    }
    View control = root == null ? null : root.findViewWithTag(tapAd ? PlaceholderAd.AD_TAG : PlaceholderAd.CLOSE_TAG);
    if (control == null) {
      say("no ad shown in " + target);
      return false;
    }
    control.performClick();
    if (tapAd) {
      say("ad page opened and left");
      screen.pause().resume();
    }
    run(0, false);
    return true;
  }

  public void answerPermissions(boolean allow) {
    ShadowActivity.PermissionsRequest request = shadowOf(screen()).getLastRequestedPermission();
    if (request == null) {
      say("no permission dialog");
      return;
    }
    int[] results = new int[request.requestedPermissions.length];
    Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
    screen().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    run(10_000, true);
  }

  /** Prints line after the log lines that came before it. */
  private void say(String line) {
    printLogs();
    System.out.println(line);
  }

  private void printLogs() {
    List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
    for (; logsShown < logs.size(); logsShown++) {
      ShadowLog.LogItem item = logs.get(logsShown);
      if (item.type >= Log.INFO && !FRAMEWORK_TAGS.contains(item.tag)) {
        System.out.println("log " + item.tag + ": " + item.msg);
      }
    }
  }
}
