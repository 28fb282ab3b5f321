// Stand-in for Flutter's embedding (the engine host, not served): an activity that creates its
// engine, lets the subclass configure it, and attaches the engine's plugins to itself. The engine
// outlives a configuration change; platform views are shown in the content FrameLayout.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(new FrameLayout(this));
    flutterEngine = (FlutterEngine) getLastNonConfigurationInstance();
    if (flutterEngine == null) {
      flutterEngine = new FlutterEngine(this);
      configureFlutterEngine(flutterEngine);
    }
    flutterEngine.getPlugins().attachToActivity(this);
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {}

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  @Override
  public Object onRetainNonConfigurationInstance() {
    return flutterEngine;
  }

  @Override
  protected void onDestroy() {
    if (isChangingConfigurations()) flutterEngine.getPlugins().detachFromActivityForConfigChanges();
    else flutterEngine.destroy();
    super.onDestroy();
  }
}
