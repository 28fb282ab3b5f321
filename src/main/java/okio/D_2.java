/*
 * Static helpers over files, output and input streams, and sockets. Each method forwards its
 * arguments to E_2 or F_2 and returns what that call returns, adding no logic of its own.
 */
package okio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class D_2 {
   public static final O_2 a(File file) {
      return E_2.b(file);
   }

   public static final O_2 b() {
      return F_2.a();
   }

   /**
    * c and d take an existing O_2 or Q_2 and return the f_2 or g that F_2 builds from it.
    */
   public static final f_2 c(O_2 sink) {
      return F_2.b(sink);
   }

   public static final g d(Q_2 source) {
      return F_2.c(source);
   }

   public static final boolean e(AssertionError error) {
      return E_2.c(error);
   }

   /**
    * append is passed straight through, so f(file, false) and f(file, true) differ only in that
    * flag.
    */
   public static final O_2 f(File file, boolean append) {
      return E_2.d(file, append);
   }

   public static final O_2 g(OutputStream stream) {
      return E_2.e(stream);
   }

   public static final O_2 h(Socket socket) throws IOException {
      return E_2.f(socket);
   }

   /**
    * Unlike its siblings this one is not final. append, mask and marker reach E_2.g as given.
    */
   public static O_2 i(File file, boolean append, int mask, Object marker) {
      return E_2.g(file, append, mask, marker);
   }

   /**
    * j, k and l are the reading counterparts: they return a Q_2 for a file, a stream or a socket.
    */
   public static final Q_2 j(File file) {
      return E_2.h(file);
   }

   public static final Q_2 k(InputStream stream) {
      return E_2.i(stream);
   }

   public static final Q_2 l(Socket socket) throws IOException {
      return E_2.j(socket);
   }
}
