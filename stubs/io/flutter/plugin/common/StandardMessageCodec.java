// Stand-in for Flutter's embedding (the engine host, not served). It encodes no bytes: fromJson
// gives the Java values that the real codec decodes Dart's values to, for the Dart-side driver.
package io.flutter.plugin.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

  /** Integer if a whole number fits 32 bits, else Long; Double; String; Boolean; List; Map; null. */
  public Object fromJson(String json) {
    return decode(JsonParser.parseString(json));
  }

  private static Object decode(JsonElement e) {
    if (e.isJsonNull()) return null;
    if (e.isJsonArray()) {
      List<Object> list = new ArrayList<>();
      e.getAsJsonArray().forEach(item -> list.add(decode(item)));
      return list;
    }
    if (e.isJsonObject()) {
      Map<String, Object> map = new HashMap<>();
      e.getAsJsonObject().entrySet().forEach(entry -> map.put(entry.getKey(), decode(entry.getValue())));
      return map;
    }
    JsonPrimitive p = e.getAsJsonPrimitive();
    if (p.isBoolean()) return p.getAsBoolean();
    if (p.isString()) return p.getAsString();
    String text = p.getAsString();
    if (text.contains(".") || text.contains("e") || text.contains("E")) return p.getAsDouble();
    long value = new BigDecimal(text).longValueExact();
    return value == (int) value ? (Object) (int) value : (Object) value;
  }
}
