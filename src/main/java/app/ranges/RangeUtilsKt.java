/*
 * Static entry points for int and long min, max and clamp, and for creating, stepping and
 * reversing ranges. Each one forwards its arguments to the same-named RangesBase method and
 * returns that result unchanged.
 */
package app.ranges;

/**
 * Declares no fields or constructors of its own; every member is a static forward.
 */
public abstract class RangeUtilsKt extends RangesBase {
   public static int minInt(int value, int other) {
      return RangesBase.minInt(value, other);
   }

   public static long minLong(long value, long other) {
      return RangesBase.minLong(value, other);
   }

   public static int maxInt(int value, int other) {
      return RangesBase.maxInt(value, other);
   }

   public static long maxLong(long value, long other) {
      return RangesBase.maxLong(value, other);
   }

   public static int clampInt(int value, int min, int max) {
      return RangesBase.clampInt(value, min, max);
   }

   public static long clampLong(long value, long min, long max) {
      return RangesBase.clampLong(value, min, max);
   }

   public static SteppedRange intRange(int from, int to) {
      return RangesBase.intRange(from, to);
   }

   public static SteppedRange stepRange(SteppedRange range, int step) {
      return RangesBase.stepRange(range, step);
   }

   public static BoundedRange reverseRange(int from, int to) {
      return RangesBase.reverseRange(from, to);
   }
}
