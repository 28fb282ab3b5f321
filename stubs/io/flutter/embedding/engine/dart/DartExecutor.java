// Stand-in for Flutter's embedding (the engine host, not served): the engine's messenger, with Dart's
// side played by the caller of call(). Calls to Dart are kept, told to dartListener, and answered null.
package io.flutter.embedding.engine.dart;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class DartExecutor implements BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
  /** Every call made to Dart, as "CHANNEL METHOD ARGUMENTS-AS-JSON". */
  public final List<String> callsToDart = new ArrayList<>();
  public Consumer<String> dartListener = line -> {};

  private static final Gson GSON = new GsonBuilder().serializeNulls().create();

  static String json(Object value) {
    return GSON.toJson(value);
  }

  @Override
  public void send(String channel, MethodCall call, MethodChannel.Result reply) {
    String line = channel + " " + call.method + " " + json(call.arguments);
    callsToDart.add(line);
    dartListener.accept(line);
    if (reply != null) reply.success(null);
  }

  @Override
  public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) handlers.remove(channel);
    else handlers.put(channel, handler);
  }

  public boolean hasHandler(String channel) {
    return handlers.containsKey(channel);
  }

  /** Dart calls method on channel; the reply is filled in when the native side answers. */
  public Reply call(String channel, String method, Object arguments) {
    Reply reply = new Reply();
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      reply.notImplemented();
      return reply;
    }
    try {
      handler.onMethodCall(new MethodCall(method, arguments), reply);
    } catch (RuntimeException e) {
      if (reply.answer != null) throw e;
      reply.error("error", e.toString(), null);
    }
    return reply;
  }

  /** What Dart got back: null until answered, else "success VALUE", "error ..." or "notImplemented". */
  public static class Reply implements MethodChannel.Result {
    public String answer;
    public Object value;
    public Consumer<Reply> onAnswer = r -> {};

    @Override
    public void success(Object result) {
      answer("success " + json(result), result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
      answer("error " + errorCode + " " + errorMessage, errorDetails);
    }

    @Override
    public void notImplemented() {
      answer("notImplemented", null);
    }

    private void answer(String text, Object result) {
      if (answer != null) throw new IllegalStateException("Reply already submitted");
      answer = text;
      value = result;
      onAnswer.accept(this);
    }
  }
}
