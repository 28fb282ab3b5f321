/*
 * Static guards that throw NullPointerException or IllegalStateException. checkNotNull returns its
 * argument so it can be used inline.
 */
package tracing;

public abstract class Preconditions {
  // Throws NullPointerException when reference is null.
  public static Object checkNotNull(Object reference) {
    reference.getClass();
    return reference;
  }

  public static void checkState(boolean expression, Object errorMessage) {
    if (!expression) {
      // String.valueOf turns a null message into the text "null".
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }
}
