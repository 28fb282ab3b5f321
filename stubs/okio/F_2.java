// Replacement for okio's missing buffering (no served okio has this name): the blackhole sink, and
// the buffered sink (f_2) and buffered source (g) over any sink or source, with okio's meaning.
package okio;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Wraps any sink or source in a buffer that reads 8192 bytes at a time and writes on only whole
 * multiples of that size. Several operations here skip okio's closed-state and argument checks, as
 * noted where they occur.
 */
public abstract class F_2 {
  static final int SEGMENT = 8192;

  /** A sink that drops every byte written to it. */
  public static O_2 a() {
    return new O_2() {
      @Override
      public void write(e_2 source, long byteCount) {
        source.skip(byteCount);
      }

      @Override
      public void flush() {}

      @Override
      public S_2 timeout() {
        return S_2.NONE;
      }

      @Override
      public void close() {}
    };
  }

  public static f_2 b(O_2 sink) {
    return new BufferedSink(sink);
  }

  public static g c(Q_2 source) {
    return new BufferedSource(source);
  }

  private static final class BufferedSink implements f_2 {
    private final e_2 buffer = new e_2();
    private final O_2 sink;
    private boolean closed;

    BufferedSink(O_2 sink) {
      this.sink = sink;
    }

    private f_2 put(byte[] bytes, int offset, int byteCount) {
      if (closed) throw new IllegalStateException("closed");
      if (offset < 0 || byteCount < 0 || offset + byteCount > bytes.length) {
        throw new IndexOutOfBoundsException("offset or count out of range");
      }
      buffer.writeBytes(bytes, offset, byteCount);
      return u();
    }

    private f_2 put(byte[] bytes) {
      return put(bytes, 0, bytes.length);
    }

    @Override
    public f_2 A(String string) {
      return put(string.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public f_2 F(byte[] source, int offset, int byteCount) {
      return put(source, offset, byteCount);
    }

    @Override
    public long G(Q_2 source) {
      long total = 0;
      for (long count; (count = source.read(buffer, SEGMENT)) != -1; ) {
        total += count;
        u();
      }
      return total;
    }

    @Override
    public f_2 H(long value) {
      return A(Long.toString(value));
    }

    @Override
    public f_2 T(byte[] source) {
      return put(source);
    }

    @Override
    public f_2 U(ByteString byteString) {
      return put(byteString.toByteArray());
    }

    @Override
    public f_2 d0(long value) {
      return A(Long.toHexString(value));
    }

    @Override
    public f_2 g() {
      if (buffer.size() > 0) sink.write(buffer, buffer.size());
      return this;
    }

    /**
     * Unlike okio's buffered sink, this method, g(), flush() and write(e_2, long) do not throw
     * IllegalStateException once the sink is closed.
     */
    @Override
    public f_2 u() {
      long complete = buffer.size() / SEGMENT * SEGMENT;
      if (complete > 0) sink.write(buffer, complete);
      return this;
    }

    @Override
    public e_2 getBuffer() {
      return buffer;
    }

    @Override
    public f_2 i(int value) {
      return put(new byte[] {(byte) value});
    }

    @Override
    public f_2 k(int value) {
      return put(ByteBuffer.allocate(4).putInt(value).array());
    }

    @Override
    public f_2 p(int value) {
      return put(ByteBuffer.allocate(2).putShort((short) value).array());
    }

    @Override
    public void write(e_2 source, long byteCount) {
      buffer.write(source, byteCount);
      u();
    }

    @Override
    public int write(ByteBuffer source) {
      byte[] bytes = new byte[source.remaining()];
      source.get(bytes);
      put(bytes);
      return bytes.length;
    }

    @Override
    public void flush() {
      g();
      sink.flush();
    }

    @Override
    public S_2 timeout() {
      return sink.timeout();
    }

    @Override
    public boolean isOpen() {
      return !closed;
    }

    @Override
    public void close() {
      if (closed) return;
      closed = true;
      try {
        g();
      } finally {
        sink.close();
      }
    }
  }

  private static final class BufferedSource implements g {
    private final e_2 buffer = new e_2();
    private final Q_2 source;
    private boolean closed;

    BufferedSource(Q_2 source) {
      this.source = source;
    }

    @Override
    public boolean J(long byteCount) {
      // Unlike okio, a negative byteCount is not rejected here; the loop is skipped and the result
      // is true.
      if (closed) throw new IllegalStateException("closed");
      while (buffer.size() < byteCount) {
        if (source.read(buffer, SEGMENT) == -1) return false;
      }
      return true;
    }

    @Override
    public void a0(long byteCount) {
      if (!J(byteCount)) throw e_2.sneaky(new EOFException());
    }

    private void readAll() {
      while (source.read(buffer, SEGMENT) != -1) {
      }
    }

    private long bigEndian(int byteCount) {
      a0(byteCount);
      long value = 0;
      for (byte b : buffer.take(byteCount)) value = value << 8 | (b & 0xff);
      return value;
    }

    private long littleEndian(int byteCount) {
      a0(byteCount);
      long value = 0;
      byte[] bytes = buffer.take(byteCount);
      for (int i = byteCount - 1; i >= 0; i--) value = value << 8 | (bytes[i] & 0xff);
      return value;
    }

    @Override
    public boolean D(long offset, ByteString bytes) {
      if (offset < 0) return false;
      for (int i = 0; i < bytes.size(); i++) {
        if (!J(offset + i + 1) || buffer.get(offset + i) != bytes.getByte(i)) return false;
      }
      return true;
    }

    @Override
    public String E(Charset charset) {
      return new String(n(), charset);
    }

    @Override
    public ByteString I() {
      return ByteString.of(n());
    }

    @Override
    public String M() {
      return x(Long.MAX_VALUE);
    }

    @Override
    public int P() {
      return (int) littleEndian(4);
    }

    @Override
    public byte[] R(long byteCount) {
      a0(byteCount);
      return buffer.take(byteCount);
    }

    @Override
    public short V() {
      return (short) littleEndian(2);
    }

    /** An optional '-' then decimal digits, up to the first other byte. */
    @Override
    public long W() {
      a0(1);
      long value = 0;
      int digits = 0;
      long index = 0;
      boolean negative = false;
      for (; J(index + 1); index++) {
        byte b = buffer.get(index);
        if (b >= '0' && b <= '9') {
          try {
            value = Math.subtractExact(Math.multiplyExact(value, 10), b - '0');
          } catch (ArithmeticException e) {
            throw new NumberFormatException("number too large");
          }
          digits++;
        } else if (index == 0 && b == '-') {
          negative = true;
        } else {
          break;
        }
      }
      if (digits == 0) {
        throw new NumberFormatException("no decimal digit");
      }
      if (!negative && value == Long.MIN_VALUE) {
        throw new NumberFormatException("number too large");
      }
      buffer.skip(index);
      return negative ? value : -value;
    }

    @Override
    public String c(long byteCount) {
      return new String(R(byteCount), StandardCharsets.UTF_8);
    }

    @Override
    public ByteString f(long byteCount) {
      return ByteString.of(R(byteCount));
    }

    /** Up to 16 hexadecimal digits, either case, up to the first other byte. */
    @Override
    public long g0() {
      a0(1);
      long value = 0;
      int digits = 0;
      for (; J(digits + 1); digits++) {
        int digit = Character.digit(buffer.get(digits), 16);
        if (digit == -1) break;
        // okio rejects only a digit that would shift set bits out, so it accepts leading zeros
        // past 16 digits; this stub throws at any seventeenth digit.
        if (digits == 16) {
          throw new NumberFormatException("number too large");
        }
        value = value << 4 | digit;
      }
      if (digits == 0) {
        throw new NumberFormatException("no hexadecimal digit");
      }
      buffer.skip(digits);
      return value;
    }

    @Override
    public e_2 getBuffer() {
      return buffer;
    }

    @Override
    public InputStream h0() {
      // None of these stream methods checks whether the source is closed, whereas okio's throw
      // IOException once it is.
      return new InputStream() {
        @Override
        public int read() {
          return o() ? -1 : buffer.take(1)[0] & 0xff;
        }

        @Override
        public int read(byte[] sink, int offset, int byteCount) {
          if (byteCount == 0) return 0;
          if (o()) return -1;
          int count = (int) Math.min(byteCount, buffer.size());
          System.arraycopy(buffer.take(count), 0, sink, offset, count);
          return count;
        }

        @Override
        public int available() {
          return (int) Math.min(buffer.size(), Integer.MAX_VALUE);
        }

        @Override
        public void close() {
          BufferedSource.this.close();
        }
      };
    }

    /** The index of the first option that the next bytes start with, consumed; -1 and nothing consumed if none. */
    @Override
    public int k0(G_2 candidates) {
      for (int i = 0; i < candidates.size(); i++) {
        ByteString option = candidates.get(i);
        if (D(0, option)) {
          buffer.skip(option.size());
          return i;
        }
      }
      return -1;
    }

    @Override
    public byte[] n() {
      readAll();
      return buffer.take(buffer.size());
    }

    @Override
    public boolean o() {
      // Unlike okio's exhausted(), this does not throw once the source is closed.
      return buffer.size() == 0 && source.read(buffer, SEGMENT) == -1;
    }

    /** A source of the bytes ahead, read from this one's buffer without consuming them. */
    @Override
    public g peek() {
      return F_2.c(new Q_2() {
        private long offset;

        @Override
        public long read(e_2 sink, long byteCount) {
          // okio's peek source throws IllegalStateException when the upstream buffer has been read
          // from since peeking began. This one keeps reading at its offset into whatever the
          // buffer now holds.
          if (!J(offset + 1)) return -1;
          long count = Math.min(byteCount, buffer.size() - offset);
          byte[] bytes = new byte[(int) count];
          for (int i = 0; i < count; i++) bytes[i] = buffer.get(offset + i);
          sink.writeBytes(bytes, 0, bytes.length);
          offset += count;
          return count;
        }

        @Override
        public S_2 timeout() {
          return source.timeout();
        }

        @Override
        public void close() {}
      });
    }

    @Override
    public byte readByte() {
      a0(1);
      return buffer.take(1)[0];
    }

    @Override
    public void readFully(byte[] sink) throws EOFException {
      if (!J(sink.length)) {
        int count = (int) buffer.size();
        System.arraycopy(buffer.take(count), 0, sink, 0, count);
        throw new EOFException();
      }
      System.arraycopy(buffer.take(sink.length), 0, sink, 0, sink.length);
    }

    @Override
    public int readInt() {
      return (int) bigEndian(4);
    }

    @Override
    public long readLong() {
      return bigEndian(8);
    }

    @Override
    public short readShort() {
      return (short) bigEndian(2);
    }

    @Override
    public void skip(long byteCount) {
      // Unlike okio, neither skip nor read(e_2, long) checks for a closed source, and read does
      // not reject a negative byteCount.
      while (byteCount > 0) {
        if (buffer.size() == 0 && source.read(buffer, SEGMENT) == -1) throw e_2.sneaky(new EOFException());
        long count = Math.min(byteCount, buffer.size());
        buffer.skip(count);
        byteCount -= count;
      }
    }

    @Override
    public void t(e_2 sink, long byteCount) throws EOFException {
      if (!J(byteCount)) {
        sink.write(buffer, buffer.size());
        throw new EOFException();
      }
      sink.write(buffer, byteCount);
    }

    @Override
    public long v() {
      return littleEndian(8);
    }

    /**
     * The next line, without its "\n" or "\r\n". The line may be at most limit bytes long; a longer
     * line, or no newline before the end, throws EOFException and consumes nothing.
     */
    @Override
    public String x(long limit) {
      if (limit < 0) throw new IllegalArgumentException("negative limit");
      for (long i = 0; i <= limit && J(i + 1); i++) {
        byte b = buffer.get(i);
        boolean crlf = b == '\r' && J(i + 2) && buffer.get(i + 1) == '\n';
        if (b == '\n' || crlf) {
          String line = c(i);
          buffer.skip(crlf ? 2 : 1);
          return line;
        }
      }
      throw e_2.sneaky(new EOFException("no newline within the limit"));
    }

    @Override
    public long read(e_2 sink, long byteCount) {
      if (buffer.size() == 0 && source.read(buffer, SEGMENT) == -1) return -1;
      return buffer.read(sink, Math.min(byteCount, buffer.size()));
    }

    @Override
    public int read(ByteBuffer sink) {
      if (buffer.size() == 0 && source.read(buffer, SEGMENT) == -1) return -1;
      int count = (int) Math.min(sink.remaining(), buffer.size());
      sink.put(buffer.take(count));
      return count;
    }

    @Override
    public S_2 timeout() {
      return source.timeout();
    }

    @Override
    public boolean isOpen() {
      return !closed;
    }

    @Override
    public void close() {
      if (closed) return;
      closed = true;
      source.close();
      buffer.skip(buffer.size());
    }
  }
}
