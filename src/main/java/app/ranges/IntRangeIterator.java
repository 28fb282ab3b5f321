/*
 * Steps through an arithmetic progression of ints from first toward last, ending when the returned
 * value equals last. hasNextValue records whether a value remains, and next holds the value that
 * nextInt returns.
 */
package app.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
   private final int end;
   private boolean hasNextValue;
   private int next;
   private final int step;

   public IntRangeIterator(int first, int last, int step) {
      this.step = step;
      this.end = last;
      boolean hasValues = true;
      // An empty progression starts at its last value and reports no elements.
      if (step > 0 ? first > last : first < last) {
         hasValues = false;
      }

      this.hasNextValue = hasValues;
      this.next = !hasValues ? last : first;
   }

   @Override
   public boolean hasNext() {
      return this.hasNextValue;
   }

   @Override
   public int nextInt() {
      int value = this.next;
      // The end test is exact equality, so last must lie on the progression: for example, first 1,
      // last 7, step 3 yields 1, 4, 7 and then stops.
      if (value == this.end) {
         if (!this.hasNextValue) {
            // Reached only when the range was empty from the start or last has already been
            // returned.
            throw new NoSuchElementException();
         }

         this.hasNextValue = false;
      } else {
         this.next = this.step + value;
      }

      return value;
   }
}
