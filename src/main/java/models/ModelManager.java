package models;

import java.util.Set;

import javax.inject.Provider;

/**
 * Holds every Registration it is given.
 */
public class ModelManager {
  private final Set<?> registrations;

  public ModelManager(Set<?> registrations) {
    this.registrations = registrations;
  }

  public Set<?> getRegistrations() {
    return registrations;
  }

  /**
   * A type and the provider of what serves it.
   */
  public static final class Registration {
    private final Class<?> type;
    private final Provider<?> provider;

    public Registration(Class<?> type, Provider<?> provider) {
      this.type = type;
      this.provider = provider;
    }

    public Class<?> getType() {
      return type;
    }

    public Provider<?> getProvider() {
      return provider;
    }
  }
}
