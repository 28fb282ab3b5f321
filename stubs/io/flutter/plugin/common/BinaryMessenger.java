// Stand-in for Flutter's embedding (the engine host, not served): the messenger between Dart and
// this side. No bytes cross it; values pass as the Java values StandardMessageCodec decodes to.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  /** Sends a call to Dart; Dart's answer goes to reply, which may be null. */
  void send(String channel, MethodCall call, MethodChannel.Result reply);

  /** Routes Dart's calls on channel to handler; null removes it. */
  void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
