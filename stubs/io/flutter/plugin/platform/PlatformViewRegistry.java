// Stand-in for Flutter's embedding (the engine host, not served): the view factories by type, and
// the views that Dart made from them, each shown in the activity's Flutter view.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
  private final Map<String, PlatformViewFactory> factories = new HashMap<>();
  private final Map<Integer, PlatformView> views = new HashMap<>();
  private int nextId;

  /** False, and the first factory kept, when the type is already registered. */
  public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
    return factories.putIfAbsent(viewTypeId, factory) == null;
  }

  public PlatformViewFactory getFactory(String viewTypeId) {
    return factories.get(viewTypeId);
  }

  /** Dart's side of a platform view: creates it, adds it to the activity's content, gives its id. */
  public int createView(String viewTypeId, Object args, Activity activity) {
    PlatformViewFactory factory = factories.get(viewTypeId);
    if (factory == null) throw new IllegalArgumentException("No factory for view type " + viewTypeId);
    int id = nextId++;
    PlatformView view = factory.create(activity, id, args);
    views.put(id, view);
    ViewGroup flutterView = activity.findViewById(android.R.id.content);
    flutterView.addView(view.getView());
    view.onFlutterViewAttached(flutterView);
    return id;
  }

  public PlatformView getView(int id) {
    return views.get(id);
  }

  public void disposeView(int id) {
    PlatformView view = views.remove(id);
    if (view == null) throw new IllegalArgumentException("No platform view " + id);
    if (view.getView() != null && view.getView().getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getView().getParent()).removeView(view.getView());
    }
    view.onFlutterViewDetached();
    view.dispose();
  }
}
