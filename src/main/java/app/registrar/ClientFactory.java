/*
 * A stateless singleton factory that builds a b_2 from the a_2 instance looked up in the
 * dependency container.
 */
package app.registrar;

import com.google.mlkit.common.sdkinternal.a_2;
import com.google.mlkit.common.sdkinternal.b_2;

import components.DependencyContainer;
import components.InstanceFactory;

public final class ClientFactory implements InstanceFactory {
  /**
   * The single shared instance; the private constructor blocks any others.
   */
  public static final ClientFactory INSTANCE = new ClientFactory();

  private ClientFactory() {
  }

  @Override
  public final Object create(DependencyContainer componentContainer) {
    return new b_2((a_2) componentContainer.get(a_2.class));
  }
}
