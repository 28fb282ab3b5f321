package app.ranges;

/**
 * A progression given by its two bounds, walked from the first towards the second.
 */
public class BoundedRange extends SteppedRange {
   public BoundedRange(int first, int last, int step) {
      super(first, last, step);
   }
}
