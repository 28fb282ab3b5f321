/*
 * Holds one Throwable given at construction and hands it back unchanged.
 */
package failure;

public class ThrowableHolder {
  private final Throwable throwable;

  public ThrowableHolder(Throwable throwable) {
    this.throwable = throwable;
  }

  public Throwable getThrowable() {
    return throwable;
  }
}
