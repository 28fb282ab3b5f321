/*
 * A singleton factory that hands a provider for j_2, rather than a j_2 instance, to each new d_2
 * it builds.
 */
package app.registrar;

import com.google.mlkit.common.sdkinternal.d_2;
import com.google.mlkit.common.sdkinternal.j_2;

import components.DependencyContainer;
import components.InstanceFactory;

public final class CommonFactory implements InstanceFactory {
  public static final CommonFactory INSTANCE = new CommonFactory();

  private CommonFactory() {
  }

  @Override
  public final Object create(DependencyContainer componentContainer) {
    return new d_2(componentContainer.getProvider(j_2.class));
  }
}
