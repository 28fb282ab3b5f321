/*
 * Hosts the Flutter UI, adding AppFlutterPlugin to the engine before the generated plugins; an
 * exception while adding it is logged through AdLog and the remaining plugins still register.
 */
package com.rentetor.flutterbabylife;

import logging.AdLog;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class MainActivity extends FlutterActivity {
  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new AppFlutterPlugin());
    } catch (Exception e) {
      AdLog.error("", "Error registering plugin AppFlutterPlugin", e);
    }
    GeneratedPluginRegistrant.registerWith(flutterEngine);
  }
}
