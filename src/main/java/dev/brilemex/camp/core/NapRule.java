package dev.brilemex.camp.core;

/**
 * The nap-skip rule, in pure Java.
 */
public final class NapRule {
  private NapRule() {}

  /**
   * How many players have to be asleep, out of how many active.
   *
   * <p>Rounded up and never below one: two players, 50 percent means one of them naps.
   */
  public static int sleepersNeeded(int activePlayers, int percent) {
    // Example: 3 players at 50 percent is 1.5, rounded up to 2; 0 percent still needs 1.
    return Math.max(1, (int) Math.ceil(activePlayers * percent / 100f));
  }

  /**
   * Whether a daytime nap ends the day: only while it is not dark, with someone in a hammock, and with enough
   * players both sleeping and deeply asleep.
   */
  public static boolean napEndsTheDay(
      int active, int sleeping, int deep, int hammock, boolean dark, int percent) {
    // With no active players nothing could have napped, so the day is never skipped.
    if (dark || hammock <= 0 || active <= 0) return false;
    int needed = sleepersNeeded(active, percent);
    return sleeping >= needed && deep >= needed;
  }
}
