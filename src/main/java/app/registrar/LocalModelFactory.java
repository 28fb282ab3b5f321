/*
 * Creates a new LocalModelStore from the container's i_2 instance on every create call; the single
 * factory instance itself keeps no state.
 */
package app.registrar;

import com.google.mlkit.common.sdkinternal.i_2;

import components.DependencyContainer;
import components.InstanceFactory;
import localmodel.LocalModelStore;

public final class LocalModelFactory implements InstanceFactory {
  public static final LocalModelFactory INSTANCE = new LocalModelFactory();

  private LocalModelFactory() {
  }

  @Override
  public final Object create(DependencyContainer componentContainer) {
    return new LocalModelStore((i_2) componentContainer.get(i_2.class));
  }
}
