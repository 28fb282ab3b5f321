/*
 * Exercises the okio package end to end: round trips of typed values through files, appending
 * versus replacing file opens, copying from streams into a stream, a socket and a discarding
 * target, end-of-input errors, line and number parsing, prefix matching with peeking, and
 * recognition of one AssertionError message.
 */
package okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OkioTest {
  @Rule public final TemporaryFolder temp = new TemporaryFolder();
  private static g source(String text) {
    // ISO-8859-1 maps each char to one byte, so every test string is read back byte for byte.
    return D_2.d(D_2.k(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1))));
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void fileSinkAndSourceRoundTripEveryType() throws Exception {
    File file = temp.newFile();
    f_2 sink = D_2.c(D_2.f(file, false));
    // Some pairs swap byte order: 0x04030201 written here reads back through P() as 0x01020304,
    // and 0x0201 reads through V() as 0x0102. The range call with offset 1 and count 2 writes only
    // {2, 3}.
    sink.A("宝宝\n").H(-42).i(' ').d0(0xbeefL).A("\r\n").k(0x01020304).p(-2).T(new byte[] {9})
        .U(ByteString.encodeUtf8("bs")).F(new byte[] {1, 2, 3}, 1, 2).k(0x04030201).p(0x0201).A("tail");
    // Nothing reaches the file before close.
    assertEquals(0, file.length());
    sink.close();

    g in = D_2.d(D_2.j(file));
    assertEquals("宝宝", in.M());
    assertEquals(-42, in.W());
    assertEquals(' ', in.readByte());
    assertEquals(0xbeefL, in.g0());
    // The CRLF written after the hex number reads back as an empty line.
    assertEquals("", in.M());
    assertEquals(0x01020304, in.readInt());
    assertEquals(-2, in.readShort());
    assertEquals(9, in.readByte());
    assertEquals(ByteString.encodeUtf8("bs"), in.f(2));
    assertArrayEquals(new byte[] {2, 3}, in.R(2));
    assertEquals(0x01020304, in.P());
    assertEquals(0x0102, in.V());
    assertEquals("tail", in.E(StandardCharsets.UTF_8));
    assertTrue(in.o());
  }

  @Test
  public void appendingAndTruncatingFileSinks() throws Exception {
    File file = temp.newFile();
    D_2.c(D_2.f(file, false)).A("a").close();
    D_2.c(D_2.a(file)).A("b").close();
    D_2.c(D_2.f(file, true)).A("c").close();
    D_2.c(D_2.i(file, true, 0, null)).A("d").close();
    assertEquals("abcd", read(file));
    // The earlier opens kept the prior contents ("abcd"), but with 1 as the third argument the
    // file is replaced, leaving only "e".
    D_2.c(D_2.i(file, true, 1, null)).A("e").close();
    assertEquals("e", read(file));
  }

  @Test
  public void streamsSocketsAndBlackholeMoveBytes() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    f_2 sink = D_2.c(D_2.g(out));
    assertEquals(20000, sink.G(D_2.k(new ByteArrayInputStream(new byte[20000]))));
    // Of the 20000 bytes copied only 16384 reach the stream; the other 3616 arrive after g().
    assertEquals(16384, out.size());
    sink.g();
    assertEquals(20000, out.size());
    assertEquals(5, D_2.c(D_2.b()).G(D_2.k(new ByteArrayInputStream(new byte[5]))));

    // Port 0 picks a free loopback port; the peer socket is accepted before any write.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
         Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
         Socket accepted = server.accept()) {
      f_2 toServer = D_2.c(D_2.h(client));
      // The flush pushes the line to the peer before the blocking read.
      toServer.A("ping\n").flush();
      assertEquals("ping", D_2.d(D_2.l(accepted)).M());
    }
  }

  @Test
  public void shortSourcesThrowEofAfterTakingWhatIsThere() throws Exception {
    assertThrows(EOFException.class, () -> source("ab").readInt());
    assertThrows(EOFException.class, () -> source("ab").a0(3));
    assertThrows(EOFException.class, () -> source("ab").skip(3));
    assertFalse(source("ab").J(3));
    byte[] into = new byte[3];
    assertThrows(EOFException.class, () -> source("ab").readFully(into));
    // The two available bytes are copied before the exception, so index 1 already holds 'b'.
    assertEquals('b', into[1]);
    e_2 buffer = new e_2();
    assertThrows(EOFException.class, () -> source("ab").t(buffer, 3));
    assertEquals(2, buffer.size());
  }

  @Test
  public void linesEndAtNewlineOrCrLfWithinTheLimit() {
    g in = source("abc\r\nde\nabcd\r\nlonger line\n");
    assertEquals("abc", in.x(3));
    assertEquals("de", in.x(3));
    assertEquals("abcd", in.x(4));
    // "longer line" runs past the limit of 3 and throws, yet the next read still gets the whole
    // line, so the failed call consumed nothing.
    assertThrows(EOFException.class, () -> in.x(3));
    assertEquals("longer line", in.M());
    assertThrows(EOFException.class, () -> source("no newline").M());
  }

  @Test
  public void decimalAndHexadecimalNumbers() throws Exception {
    assertEquals(Long.MIN_VALUE, source("-9223372036854775808").W());
    g in = source("12ab");
    // Parsing stops at the first non-digit and leaves "ab" unread.
    assertEquals(12, in.W());
    assertEquals("ab", in.c(2));
    assertThrows(NumberFormatException.class, () -> source("ab").W());
    assertThrows(NumberFormatException.class, () -> source("-").W());
    // Sixteen f digits set all 64 bits, giving -1.
    assertEquals(-1L, source("ffffffffffffffff").g0());
    assertEquals(0xabL, source("aBz").g0());
    assertThrows(NumberFormatException.class, () -> source("z").g0());
    // The first byte lands lowest, so bytes 1 to 8 read as 0x0807060504030201.
    assertEquals(0x0807060504030201L, D_2.d(D_2.k(new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}))).v());
  }

  @Test
  public void rangeEqualsSelectPeekAndInputStreamLeaveOrTakeAsTheySay() throws Exception {
    g in = source("GET /index");
    assertTrue(in.D(4, ByteString.encodeUtf8("/in")));
    assertFalse(in.D(8, ByteString.encodeUtf8("exx")));
    G_2 verbs = G_2.of(ByteString.encodeUtf8("POST"), ByteString.encodeUtf8("GE"), ByteString.encodeUtf8("GET"));
    // The answer is 1, the index of "GE", the first listed option that matches, not the longer
    // "GET"; it consumes "GE", so the second call sees "T /index" and answers -1.
    assertEquals(1, in.k0(verbs));
    assertEquals(-1, in.k0(verbs));
    g peek = in.peek();
    assertEquals("T /", peek.c(3));
    // The peek consumed nothing, so the rest still reads "T /index".
    assertEquals("T /index", in.I().utf8());
    assertTrue(in.o());
    assertEquals("xyz", new String(source("xyz").h0().readAllBytes(), StandardCharsets.UTF_8));
    assertArrayEquals("xyz".getBytes(StandardCharsets.UTF_8), source("xyz").n());
  }

  @Test
  public void onlyTheGetsocknameAssertionIsRecognised() {
    // Only the getsockname EBADF text gives true; another message, or none, gives false.
    assertTrue(D_2.e(new AssertionError("libcore.io.ErrnoException: getsockname failed: EBADF")));
    assertFalse(D_2.e(new AssertionError("other")));
    assertFalse(D_2.e(new AssertionError()));
  }
}
