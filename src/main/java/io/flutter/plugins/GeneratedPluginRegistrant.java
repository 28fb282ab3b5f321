package io.flutter.plugins;

import admob.AdMobPlugin;
import app.pangle.PanglePlugin;
import bugly.BuglyPlugin;
import com.rentetor.flutter_zm_foundation.FlutterZmFoundationPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import logging.AdLog;
import norbefen.NorbeFenPlugin;

/**
 * Adds this app's plugins to the engine. A plugin that fails to register is logged and the rest
 * still register.
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    FlutterPlugin[] plugins = {new FlutterZmFoundationPlugin(), new PanglePlugin(), new NorbeFenPlugin(),
        new AdMobPlugin(), new BuglyPlugin()};
    for (FlutterPlugin plugin : plugins) {
      try {
        flutterEngine.getPlugins().add(plugin);
      } catch (Exception e) {
        AdLog.error(TAG, "Error registering plugin " + plugin.getClass().getSimpleName(), e);
      }
    }
  }
}
