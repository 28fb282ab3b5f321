/*
 * A stateless singleton factory that ignores the container and returns whatever a_2.a() gives.
 */
package app.registrar;

import com.google.mlkit.common.sdkinternal.a_2;

import components.DependencyContainer;
import components.InstanceFactory;

public final class ClockFactory implements InstanceFactory {
  public static final ClockFactory INSTANCE = new ClockFactory();

  private ClockFactory() {
  }

  @Override
  public final Object create(DependencyContainer componentContainer) {
    return a_2.a();
  }
}
