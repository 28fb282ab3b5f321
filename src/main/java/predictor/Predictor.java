/*
 * Keeps the i_2 given at construction and returns it from getSource.
 */
package predictor;

import com.google.mlkit.common.sdkinternal.i_2;

public class Predictor {
  private final i_2 source;

  public Predictor(i_2 source) {
    this.source = source;
  }

  public i_2 getSource() {
    return source;
  }
}
