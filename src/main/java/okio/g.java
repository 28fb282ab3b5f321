/*
 * Combines Q_2 and ReadableByteChannel with methods that read bytes, numbers, strings and
 * ByteStrings, plus peek, skip and an InputStream view.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface g extends Q_2, ReadableByteChannel {
   boolean D(long offset, ByteString bytes);

   String E(Charset charset);

   ByteString I();

   boolean J(long byteCount);

   String M();

   int P();

   byte[] R(long byteCount);

   /**
    * Only eight methods here declare EOFException: V, W, g0, readFully, readLong, readShort, t and
    * v.
    */
   short V() throws EOFException;

   long W() throws EOFException;

   void a0(long byteCount);

   String c(long byteCount);

   ByteString f(long byteCount);

   long g0() throws EOFException;

   e_2 getBuffer();

   InputStream h0();

   int k0(G_2 candidates);

   byte[] n();

   boolean o();

   /**
    * peek returns another g rather than a plain Q_2, so the full set of read methods stays
    * available on it.
    */
   g peek();

   byte readByte();

   void readFully(byte[] sink) throws EOFException;

   int readInt();

   long readLong() throws EOFException;

   short readShort() throws EOFException;

   void skip(long byteCount);

   void t(e_2 sink, long byteCount) throws EOFException;

   long v() throws EOFException;

   String x(long limit);
}
