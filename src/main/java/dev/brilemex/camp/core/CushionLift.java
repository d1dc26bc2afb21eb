package dev.brilemex.camp.core;

import java.util.Collection;

/**
 * The lifted cushion, in sixteenth-block pixels: which tag a cushion carries, and which lift comes next, decided
 * without the game.
 */
public final class CushionLift {

  /** The highest lift, in pixels. */
  public static final int MAX = 15;

  /** Prefix of the tag the lift is carried in. */
  public static final String TAG_PREFIX = "brilemex_camp.lift_";

  private CushionLift() {}

  /** Next lift, wrapping around to the ground after the highest one. */
  public static int next(int lift) {
    // Negative lifts count as ground: -3 gives 1, 14 gives 15, and 15 or more gives 0.
    return lift >= MAX ? 0 : Math.max(0, lift) + 1;
  }

  /** The change from one lift to another, in blocks. */
  public static double deltaBlocks(int from, int to) {
    // Example: going from 15 back to 0 is -15/16 = -0.9375 blocks.
    return (to - from) / 16.0;
  }

  /** The tag carrying a lift. */
  public static String tag(int lift) {
    return TAG_PREFIX + lift;
  }

  /** The lift the tags carry; 0 when none carries a valid one. */
  public static int read(Collection<String> tags) {
    for (var t : tags) {
      if (t.startsWith(TAG_PREFIX)) {
        try {
          var v = Integer.parseInt(t.substring(TAG_PREFIX.length()));
          // Out-of-range values like lift_16 are skipped; the first valid tag in iteration order
          // wins.
          if (v >= 0 && v <= MAX) return v;
        } catch (NumberFormatException ignored) {
          // not a number after the prefix: skipped
        }
      }
    }
    return 0;
  }
}
