// Stand-in for Flutter's embedding (the engine host, not served): an engine's plugins, attached to
// the engine when added and to the engine's activity while it has one.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginRegistry {
  private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final FlutterPlugin.FlutterPluginBinding binding;
  private ActivityPluginBinding activityBinding;
  private boolean awaitingReattach;

  public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
    this.binding = binding;
  }

  /** A second plugin of the same class is ignored, as Flutter does. */
  public void add(FlutterPlugin plugin) {
    if (plugins.containsKey(plugin.getClass())) return;
    plugins.put(plugin.getClass(), plugin);
    plugin.onAttachedToEngine(binding);
    if (activityBinding != null && plugin instanceof ActivityAware) {
      ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
  }

  /** After a detach for configuration changes, this is a reattach. */
  public void attachToActivity(Activity activity) {
    activityBinding = new ActivityPluginBinding(activity);
    for (FlutterPlugin plugin : plugins.values()) {
      if (!(plugin instanceof ActivityAware)) continue;
      if (awaitingReattach) ((ActivityAware) plugin).onReattachedToActivityForConfigChanges(activityBinding);
      else ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
    awaitingReattach = false;
  }

  public void detachFromActivityForConfigChanges() {
    activityBinding = null;
    awaitingReattach = true;
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
    }
  }

  public void detachFromActivity() {
    activityBinding = null;
    awaitingReattach = false;
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
    }
  }

  public void removeAll() {
    detachFromActivity();
    for (FlutterPlugin plugin : plugins.values()) plugin.onDetachedFromEngine(binding);
    plugins.clear();
  }
}
