/*
 * Robolectric tests for the small helpers. The registrar factories read what they need from a
 * map-backed DependencyContainer. The range helpers clamp values and build progressions that
 * IntRangeIterator walks. The failure, toast, precondition, trace and density helpers are checked
 * against the values they were given.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import admob.util.DensityUtil;
import android.widget.Toast;
import app.ranges.IntRangeIterator;
import app.ranges.RangeUtilsKt;
import app.ranges.SteppedRange;
import app.registrar.ClientFactory;
import app.registrar.ClockFactory;
import app.registrar.CommonFactory;
import app.registrar.LocalModelFactory;
import app.registrar.ModelManagerFactory;
import app.registrar.PredictorFactory;
import app.registrar.RuntimeFactory;
import app.registrar.SetFactory;
import com.google.mlkit.common.sdkinternal.a_2;
import com.google.mlkit.common.sdkinternal.b_2;
import com.google.mlkit.common.sdkinternal.d_2;
import com.google.mlkit.common.sdkinternal.i_2;
import com.google.mlkit.common.sdkinternal.j_2;
import components.DependencyContainer;
import failure.ResultErrors;
import failure.ThrowableHolder;
import localmodel.LocalModelStore;
import models.ModelDescriptor;
import models.ModelManager;
import predictor.Predictor;
import toast.ToastCallbacks;
import tracing.Preconditions;
import tracing.TraceSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
  /** The registrar's caller: hands out what it holds, by type. */
  private static DependencyContainer container(Map<Class<?>, Object> things, Set<?> set) {
    // get and getProvider read the same map, so a provider's get returns the very object get
    // would; setOf ignores the type and returns the one set it was given.
    return new DependencyContainer() {
      @Override
      public Object get(Class<?> type) {
        return things.get(type);
      }

      @Override
      public Provider<?> getProvider(Class<?> type) {
        return () -> things.get(type);
      }

      @Override
      public Set<?> setOf(Class<?> type) {
        return set;
      }
    };
  }

  /**
   * Collects the range's values in iteration order, so an expected list can be compared whole.
   */
  private static List<Integer> walk(SteppedRange range) {
    List<Integer> values = new ArrayList<>();
    range.forEach(values::add);
    return values;
  }

  /**
   * Every factory gets the same container; assertSame checks that factories pass on the
   * container's objects rather than build their own, while ClockFactory and RuntimeFactory are
   * checked only for the class they return.
   */
  @Test
  public void registrarFactoriesBuildFromTheContainer() {
    a_2 clock = new a_2();
    i_2 source = new i_2();
    j_2 runtime = new j_2();
    Predictor predictor = new Predictor(source);
    // The one registration's provider returns predictor, and setOf hands this set out for any
    // type.
    Set<ModelManager.Registration> registrations = Set.of(new ModelManager.Registration(ModelDescriptor.class, () -> predictor));
    DependencyContainer c = container(Map.of(a_2.class, clock, i_2.class, source, j_2.class, runtime, Predictor.class, predictor), registrations);

    assertSame(clock, ((b_2) ClientFactory.INSTANCE.create(c)).clock);
    assertEquals(a_2.class, ClockFactory.INSTANCE.create(c).getClass());
    assertSame(runtime, ((d_2) CommonFactory.INSTANCE.create(c)).runtimeProvider.get());
    assertSame(source, ((LocalModelStore) LocalModelFactory.INSTANCE.create(c)).getSource());
    assertSame(source, ((Predictor) PredictorFactory.INSTANCE.create(c)).getSource());
    // ModelManagerFactory gives a Registration of ModelDescriptor whose provider yields the
    // container's Predictor.
    ModelManager.Registration registration = (ModelManager.Registration) ModelManagerFactory.INSTANCE.create(c);
    assertSame(ModelDescriptor.class, registration.getType());
    assertSame(predictor, registration.getProvider().get());
    assertEquals(j_2.class, RuntimeFactory.INSTANCE.create(c).getClass());
    // SetFactory's ModelManager holds the container's set itself, checked by identity.
    assertSame(registrations, ((ModelManager) SetFactory.INSTANCE.create(c)).getRegistrations());
  }

  @Test
  public void minMaxAndClamp() {
    assertEquals(-3, RangeUtilsKt.minInt(-3, 2));
    assertEquals(2L, RangeUtilsKt.maxLong(-3L, 2L));
    // -5 is below min 0, so the clamp gives 0; 50 is above max 10 and gives 10; an equal min and
    // max of 4 is allowed, and only min 10 above max 0 throws.
    assertEquals(0, RangeUtilsKt.clampInt(-5, 0, 10));
    assertEquals(10L, RangeUtilsKt.clampLong(50L, 0L, 10L));
    assertEquals(4, RangeUtilsKt.clampInt(4, 4, 4));
    assertThrows(IllegalArgumentException.class, () -> RangeUtilsKt.clampInt(1, 10, 0));
  }

  @Test
  public void progressionsEndOnTheLastReachableValue() {
    // Both 1..7 and 1..8 by 3 end on 7: for 8, floorMod(8 - 1, 3) is 1, and 8 - 1 gives 7.
    assertEquals(List.of(1, 4, 7), walk(RangeUtilsKt.stepRange(RangeUtilsKt.intRange(1, 7), 3)));
    assertEquals(List.of(1, 4, 7), walk(RangeUtilsKt.stepRange(RangeUtilsKt.intRange(1, 8), 3)));
    // stepRange keeps the falling direction with step -4, and 1 + floorMod(10 - 1, 4) = 2 makes 2
    // the last value.
    assertEquals(List.of(10, 6, 2), walk(RangeUtilsKt.stepRange(RangeUtilsKt.reverseRange(10, 1), 4)));
    assertEquals(List.of(3, 2, 1), walk(RangeUtilsKt.reverseRange(3, 1)));
    // A start already past the end in the walking direction yields nothing, for both directions.
    assertEquals(List.of(), walk(RangeUtilsKt.intRange(5, 1)));
    assertEquals(List.of(), walk(RangeUtilsKt.reverseRange(1, 5)));
    // A range ending at Integer.MAX_VALUE must stop there with two values and not wrap round.
    assertEquals(List.of(Integer.MAX_VALUE - 1, Integer.MAX_VALUE), walk(RangeUtilsKt.intRange(Integer.MAX_VALUE - 1, Integer.MAX_VALUE)));
    assertThrows(IllegalArgumentException.class, () -> RangeUtilsKt.stepRange(RangeUtilsKt.intRange(1, 5), 0));
    // A one-element iterator gives 2 once, then throws NoSuchElementException.
    IntRangeIterator single = new IntRangeIterator(2, 2, 1);
    assertEquals(2, single.nextInt());
    assertThrows(NoSuchElementException.class, single::nextInt);
  }

  /**
   * Pass-through helpers are checked by identity; asToastCallback gives null for null and throws
   * ClassCastException for a String; checkState with a null message throws with the message
   * "null".
   */
  @Test
  public void helpersPassOnWhatTheyAreGiven() {
    IllegalStateException failure = new IllegalStateException("x");
    assertSame(failure, ResultErrors.getError(new ThrowableHolder(failure)));
    Toast.Callback callback = new Toast.Callback() {};
    assertSame(callback, ToastCallbacks.asToastCallback(callback));
    assertNull(ToastCallbacks.asToastCallback(null));
    assertThrows(ClassCastException.class, () -> ToastCallbacks.asToastCallback("text"));
    assertSame(failure, Preconditions.checkNotNull(failure));
    assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null));
    assertEquals("null", assertThrows(IllegalStateException.class, () -> Preconditions.checkState(false, null)).getMessage());
    Preconditions.checkState(true, "never");
  }

  /**
   * Names longer than 124 characters are cut to 124 plus "..." for both sync and async sections,
   * while 123 characters stay whole; leaving the try block ends the section, and endAsync with the
   * long name and cookie 7 ends the async one.
   */
  @Test
  public void traceSectionsCutLongNamesTo124CharactersAndClose() {
    String longName = "n".repeat(130);
    try (TraceSection section = TraceSection.create(longName)) {
      assertEquals("n".repeat(124) + "...", ShadowTrace.getCurrentSections().peekLast());
    }
    assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    TraceSection.begin("n".repeat(123));
    assertEquals("n".repeat(123), ShadowTrace.getCurrentSections().peekLast());
    TraceSection.end();
    TraceSection.beginAsync(longName, 7);
    assertEquals("n".repeat(124) + "...", ShadowTrace.getCurrentAsyncSections().iterator().next().getSectionName());
    TraceSection.endAsync(longName, 7);
    assertTrue(ShadowTrace.getCurrentAsyncSections().isEmpty());
  }

  /**
   * At xxhdpi's density of 3, 10.5 dp is 31.5 px, rounded to 32, and 0.1 dp is 0.3, rounded to 0.
   */
  @Test
  @Config(qualifiers = "xxhdpi")
  public void toDpRoundsAtTheDisplayDensity() {
    assertEquals(32, DensityUtil.toDp(10.5f));
    assertEquals(0, DensityUtil.toDp(0.1f));
  }
}
