package models;

/**
 * The type under which a model's Predictor provider is registered with the ModelManager.
 */
public final class ModelDescriptor {
  private ModelDescriptor() {
  }
}
