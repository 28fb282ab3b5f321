/*
 * Builds one object from what the given container hands out.
 */
package components;

public interface InstanceFactory {
  Object create(DependencyContainer container);
}
