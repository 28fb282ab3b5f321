/*
 * A Closeable interface that reads into an e_2 by byte count and exposes an S_2 through timeout.
 */
package okio;

import java.io.Closeable;

public interface Q_2 extends Closeable {
   @Override
   void close();

   long read(e_2 sink, long byteCount);

   S_2 timeout();
}
