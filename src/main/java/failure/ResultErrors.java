/*
 * Returns the throwable that the given ThrowableHolder holds.
 */
package failure;

public abstract class ResultErrors {
  public static Throwable getError(ThrowableHolder holder) {
    return holder.getThrowable();
  }
}
