// Replacement for okio's missing timeout type (no served okio has this name). The sinks and sources
// here have no deadline, so every one of them answers NONE.
package okio;

public class S_2 {
  public static final S_2 NONE = new S_2();
}
