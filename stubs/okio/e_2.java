// Replacement for okio's missing buffer type (no served okio has this name): bytes in memory, read
// from the front and written at the back. It is both a source and a sink of bytes.
package okio;

import java.util.Arrays;

public final class e_2 implements Q_2, O_2 {
  private byte[] data = new byte[0];
  private int pos;
  private int limit;

  public long size() {
    return limit - pos;
  }

  byte get(long index) {
    if (index < 0 || index >= size()) throw new IndexOutOfBoundsException("index=" + index + " size=" + size());
    return data[pos + (int) index];
  }

  void writeBytes(byte[] source, int offset, int byteCount) {
    if (limit + byteCount > data.length) {
      int size = limit - pos;
      byte[] grown = size + byteCount <= data.length ? data : new byte[Math.max(Math.max(64, 2 * data.length), size + byteCount)];
      System.arraycopy(data, pos, grown, 0, size);
      data = grown;
      pos = 0;
      limit = size;
    }
    System.arraycopy(source, offset, data, limit, byteCount);
    limit += byteCount;
  }

  /** Removes and returns the first byteCount bytes; the caller has checked that they are here. */
  byte[] take(long byteCount) {
    byte[] result = Arrays.copyOfRange(data, pos, pos + (int) byteCount);
    skip(byteCount);
    return result;
  }

  void skip(long byteCount) {
    pos += (int) byteCount;
    if (pos == limit) pos = limit = 0;
  }

  @Override
  public long read(e_2 sink, long byteCount) {
    if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
    if (size() == 0) return -1;
    long count = Math.min(byteCount, size());
    sink.writeBytes(data, pos, (int) count);
    skip(count);
    return count;
  }

  @Override
  public void write(e_2 source, long byteCount) {
    if (byteCount < 0 || byteCount > source.size()) {
      throw new IllegalArgumentException("byteCount " + byteCount + " out of 0.." + source.size());
    }
    writeBytes(source.take(byteCount), 0, (int) byteCount);
  }

  @Override
  public void flush() {}

  @Override
  public S_2 timeout() {
    return S_2.NONE;
  }

  @Override
  public void close() {}

  /** Throws t, checked or not, from a method that does not declare it, as okio's Kotlin code does. */
  @SuppressWarnings("unchecked")
  static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
    throw (T) t;
  }
}
