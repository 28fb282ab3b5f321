// Replacement for okio's missing JVM adapters (no served okio has this name): sinks and sources over
// files, streams and sockets.
package okio;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Wraps files, streams and sockets as unbuffered sinks and sources. The socket ones are just the
 * plain stream ones, unlike okio, whose socket adapters close the socket when their timeout fires.
 */
public abstract class E_2 {
  private static final int CHUNK = 8192;

  /** A sink that appends to file. */
  public static O_2 b(File file) {
    return d(file, true);
  }

  /** True for the AssertionError that Android's sockets throw when getsockname fails. */
  public static boolean c(AssertionError error) {
    // Unlike okio, this does not also require the error to have a cause.
    return error.getMessage() != null && error.getMessage().contains("getsockname failed");
  }

  public static O_2 d(File file, boolean append) {
    try {
      return e(new FileOutputStream(file, append));
    } catch (FileNotFoundException e) {
      throw e_2.sneaky(e);
    }
  }

  public static O_2 e(OutputStream stream) {
    return new O_2() {
      @Override
      public void write(e_2 source, long byteCount) {
        if (byteCount < 0 || byteCount > source.size()) {
          // okio throws ArrayIndexOutOfBoundsException for this range check, where this stub
          // throws IllegalArgumentException.
          throw new IllegalArgumentException("byteCount " + byteCount + " out of 0.." + source.size());
        }
        try {
          while (byteCount > 0) {
            int count = (int) Math.min(byteCount, CHUNK);
            stream.write(source.take(count));
            byteCount -= count;
          }
        } catch (IOException e) {
          throw e_2.sneaky(e);
        }
      }

      @Override
      public void flush() {
        try {
          stream.flush();
        } catch (IOException e) {
          throw e_2.sneaky(e);
        }
      }

      @Override
      public S_2 timeout() {
        return S_2.NONE;
      }

      @Override
      public void close() {
        E_2.close(stream);
      }
    };
  }

  private static void close(Closeable closeable) {
    try {
      closeable.close();
    } catch (IOException e) {
      throw e_2.sneaky(e);
    }
  }

  public static O_2 f(Socket socket) throws IOException {
    return e(socket.getOutputStream());
  }

  /** The sink(File) form with Kotlin's defaults: bit 0 of mask set means append takes its default, false. */
  public static O_2 g(File file, boolean append, int mask, Object marker) {
    if ((mask & 1) != 0) {
      append = false;
    }
    return d(file, append);
  }

  public static Q_2 h(File file) {
    try {
      return i(new FileInputStream(file));
    } catch (FileNotFoundException e) {
      throw e_2.sneaky(e);
    }
  }

  public static Q_2 i(InputStream stream) {
    return new Q_2() {
      @Override
      public long read(e_2 sink, long byteCount) {
        if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        if (byteCount == 0) return 0;
        byte[] chunk = new byte[(int) Math.min(byteCount, CHUNK)];
        try {
          int count = stream.read(chunk);
          if (count == -1) return -1;
          sink.writeBytes(chunk, 0, count);
          return count;
        } catch (IOException e) {
          throw e_2.sneaky(e);
        }
      }

      @Override
      public S_2 timeout() {
        return S_2.NONE;
      }

      @Override
      public void close() {
        E_2.close(stream);
      }
    };
  }

  public static Q_2 j(Socket socket) throws IOException {
    return i(socket.getInputStream());
  }
}
