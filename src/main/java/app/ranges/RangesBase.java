package app.ranges;

/**
 * Minimum, maximum and clamping of ints and longs, and the integer progressions that
 * IntRangeIterator walks.
 */
public abstract class RangesBase {
   public static int minInt(int value, int other) {
      return Math.min(value, other);
   }

   public static long minLong(long value, long other) {
      return Math.min(value, other);
   }

   public static int maxInt(int value, int other) {
      return Math.max(value, other);
   }

   public static long maxLong(long value, long other) {
      return Math.max(value, other);
   }

   /**
    * Keeps value within min..max. A min above max leaves no value to keep, so it throws
    * IllegalArgumentException rather than favour either bound.
    */
   public static int clampInt(int value, int min, int max) {
      return (int) clampLong(value, min, max);
   }

   public static long clampLong(long value, long min, long max) {
      if (min > max) {
         throw new IllegalArgumentException("Cannot clamp to an empty range: max " + max + " is less than min " + min + ".");
      }
      return value < min ? min : Math.min(value, max);
   }

   /**
    * from, from + 1, ..., to; empty when from is above to.
    */
   public static SteppedRange intRange(int from, int to) {
      return new SteppedRange(from, to, 1);
   }

   /**
    * The same first element and direction, taking every step-th value. step must be positive.
    */
   public static SteppedRange stepRange(SteppedRange range, int step) {
      if (step <= 0) {
         throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
      }
      return new SteppedRange(range.getFirst(), range.getLast(), range.getStep() > 0 ? step : -step);
   }

   /**
    * from, from - 1, ..., to; empty when from is below to.
    */
   public static BoundedRange reverseRange(int from, int to) {
      return new BoundedRange(from, to, -1);
   }
}
