package app.registrar;

import java.util.Set;

import components.DependencyContainer;
import components.InstanceFactory;
import models.ModelManager;

public final class SetFactory implements InstanceFactory {
  public static final SetFactory INSTANCE = new SetFactory();

  private SetFactory() {
  }

  @Override
  public final Object create(DependencyContainer componentContainer) {
    // Gathers every ModelManager.Registration the container holds, and the manager receives them
    // all.
    Set set = componentContainer.setOf(ModelManager.Registration.class);
    return new ModelManager(set);
  }
}
