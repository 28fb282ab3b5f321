// Stand-in for Flutter's embedding (the engine host, not served): one method call and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** The value under key when the arguments are a map; null without arguments. */
  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
  }

  public boolean hasArgument(String key) {
    return arguments != null && ((Map<?, ?>) arguments).containsKey(key);
  }
}
