/*
 * Wraps androidx.tracing so that long section names are shortened before they are recorded. create
 * opens a section and close ends it, which lets a try-with-resources block bound a synchronous
 * section. The async methods pass the cookie with the name.
 */
package tracing;

import androidx.tracing.Trace;

public final class TraceSection implements AutoCloseable {

  private TraceSection(String name) {
    begin(name);
  }

  public static void begin(String name) {
    Trace.beginSection(truncateName(name));
  }

  public static void beginAsync(String sectionName, int cookie) {
    Trace.beginAsyncSection(truncateName(sectionName), cookie);
  }

  private static String truncateName(String name) {
    // A name of 124 characters or more keeps its first 124 and gains "...": a 130-character name
    // becomes 127 characters, and so does a name of exactly 124.
    if (name.length() >= 124) {
      name = name.substring(0, 124) + "...";
    }
    return name;
  }

  public static void end() {
    Trace.endSection();
  }

  public static void endAsync(String sectionName, int cookie) {
    // The same truncation is applied here as in beginAsync, so a long name ends the section it
    // began with the same cookie.
    Trace.endAsyncSection(truncateName(sectionName), cookie);
  }

  public static TraceSection create(String name) {
    return new TraceSection(name);
  }

  @Override
  public void close() {
    end();
  }
}
