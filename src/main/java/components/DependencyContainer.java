package components;

import java.util.Set;

import javax.inject.Provider;

/**
 * Where a registrar's factories take what they build from. The registrar's caller hands it in.
 */
public interface DependencyContainer {
  Object get(Class<?> type);

  Provider<?> getProvider(Class<?> type);

  Set<?> setOf(Class<?> type);
}
