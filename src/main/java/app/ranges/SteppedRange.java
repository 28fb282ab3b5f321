package app.ranges;

import java.util.Iterator;

/**
 * An integer progression from first by step. The given last is moved back to the last element that
 * whole steps reach, as IntRangeIterator needs: first 1, last 8, step 3 gives 1, 4, 7.
 */
public class SteppedRange implements Iterable<Integer> {
   private final int first;
   private final int last;
   private final int step;

   public SteppedRange(int first, int last, int step) {
      if (step == 0) {
         throw new IllegalArgumentException("Step must be non-zero.");
      }
      this.first = first;
      this.step = step;
      this.last = lastElement(first, last, step);
   }

   private static int lastElement(int first, int last, int step) {
      if (step > 0 ? first >= last : first <= last) {
         return last;
      }
      long size = Math.abs((long) step);
      return step > 0
         ? (int) (last - Math.floorMod((long) last - first, size))
         : (int) (last + Math.floorMod((long) first - last, size));
   }

   public int getFirst() {
      return first;
   }

   public int getLast() {
      return last;
   }

   public int getStep() {
      return step;
   }

   @Override
   public Iterator<Integer> iterator() {
      return new IntRangeIterator(first, last, step);
   }
}
