/*
 * Builds a new Predictor from the container's i_2 instance on each create call; the factory is a
 * stateless singleton.
 */
package app.registrar;

import com.google.mlkit.common.sdkinternal.i_2;

import components.DependencyContainer;
import components.InstanceFactory;
import predictor.Predictor;

public final class PredictorFactory implements InstanceFactory {
  public static final PredictorFactory INSTANCE = new PredictorFactory();

  private PredictorFactory() {
  }

  @Override
  public final Object create(DependencyContainer componentContainer) {
    return new Predictor((i_2) componentContainer.get(i_2.class));
  }
}
