/*
 * Returns a new j_2 made with its no-argument constructor on each call, using nothing from the
 * container.
 */
package app.registrar;

import com.google.mlkit.common.sdkinternal.j_2;

import components.DependencyContainer;
import components.InstanceFactory;

public final class RuntimeFactory implements InstanceFactory {
  public static final RuntimeFactory INSTANCE = new RuntimeFactory();

  private RuntimeFactory() {
  }

  @Override
  public final Object create(DependencyContainer componentContainer) {
    return new j_2();
  }
}
