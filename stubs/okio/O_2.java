// Replacement for okio's missing sink type (no served okio has this name): receives bytes from a
// buffer. Its methods declare no checked exceptions; I/O failures pass through unchanged.
package okio;

import java.io.Closeable;
import java.io.Flushable;

public interface O_2 extends Closeable, Flushable {
  /** Moves byteCount bytes from the front of source to this sink. */
  void write(e_2 source, long byteCount);

  @Override
  void flush();

  S_2 timeout();

  @Override
  void close();
}
