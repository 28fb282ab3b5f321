/*
 * Produces a ModelManager.Registration that pairs ModelDescriptor.class with the container's
 * provider for Predictor, so the predictor is reached through that provider.
 */
package app.registrar;

import components.DependencyContainer;
import components.InstanceFactory;
import models.ModelDescriptor;
import models.ModelManager;
import predictor.Predictor;

public final class ModelManagerFactory implements InstanceFactory {
  public static final ModelManagerFactory INSTANCE = new ModelManagerFactory();

  private ModelManagerFactory() {
  }

  @Override
  public final Object create(DependencyContainer componentContainer) {
    return new ModelManager.Registration(ModelDescriptor.class, componentContainer.getProvider(Predictor.class));
  }
}
