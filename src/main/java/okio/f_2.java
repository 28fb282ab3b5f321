/*
 * Extends O_2 and WritableByteChannel; most of its methods return an f_2, so calls can be chained,
 * and getBuffer exposes its e_2.
 */
package okio;

import java.nio.channels.WritableByteChannel;

public interface f_2 extends O_2, WritableByteChannel {
   f_2 A(String string);

   f_2 F(byte[] source, int offset, int byteCount);

   long G(Q_2 source);

   f_2 H(long value);

   f_2 T(byte[] source);

   f_2 U(ByteString byteString);

   f_2 d0(long value);

   @Override
   void flush();

   f_2 g();

   e_2 getBuffer();

   f_2 i(int value);

   f_2 k(int value);

   f_2 p(int value);

   f_2 u();
}
