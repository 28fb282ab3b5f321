/*
 * Builds a ModelManager from the container's set of ModelManager.Registration entries, such as the
 * one made by ModelManagerFactory.
 */
package app.registrar;

import components.DependencyContainer;
import components.InstanceFactory;
import models.ModelManager;

public final class SetFactory implements InstanceFactory {
  public static final SetFactory INSTANCE = new SetFactory();

  private SetFactory() {
  }

  @Override
  public final Object create(DependencyContainer componentContainer) {
    return new ModelManager(componentContainer.setOf(ModelManager.Registration.class));
  }
}
