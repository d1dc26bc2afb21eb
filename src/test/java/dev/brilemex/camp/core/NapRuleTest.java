/*
 * Pins NapRule's sums on sleepers needed and when a nap ends the day.
 */
package dev.brilemex.camp.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NapRuleTest {

  @Test
  void sleepersNeededRoundsUpAndNeverFallsBelowOne() {
    // 2 × 50% = 1; 3 × 50% = 1.5, rounded up to 2; 4 × 0% = 0, raised to the floor of 1.
    assertEquals(1, NapRule.sleepersNeeded(2, 50));
    assertEquals(2, NapRule.sleepersNeeded(3, 50));
    assertEquals(1, NapRule.sleepersNeeded(4, 0));
  }

  @Test
  void aNapEndsTheDayOnlyByDayWithSomeoneInAHammockAndEnoughAsleepAndDeeplyAsleep() {
    assertTrue(NapRule.napEndsTheDay(2, 1, 1, 1, false, 50));
    assertFalse(NapRule.napEndsTheDay(2, 1, 1, 1, true, 50));
    assertFalse(NapRule.napEndsTheDay(2, 1, 1, 0, false, 50));
    assertFalse(NapRule.napEndsTheDay(2, 1, 1, 1, false, 100));
    assertFalse(NapRule.napEndsTheDay(2, 2, 1, 1, false, 100));
  }
}
