package dev.brilemex.camp.core;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * PitchCamp's own settings, read with plain {@code java.util.Properties}. Changing the file means restarting the
 * game or the server.
 */
public final class CampConfig {

  /** A sleeping bag slept in through the night rolls itself back into the inventory in the morning. */
  public boolean rollUpOnWake = true;

  /** Napping in a hammock during the day skips to dusk, the same way a bed skips the night. */
  public boolean hammockNap = true;

  /** Sneak plus right-click on a cushion nudges it one pixel higher, up to 15 of them, then back to the ground. */
  public boolean cushionHeights = true;

  /** Problems noticed while reading, unknown keys included. */
  public final List<String> problems = new ArrayList<>();

  /** Written out on first run, so every option is visible and explained. */
  public static final String DEFAULT_TEXT = """
      # Pitch Camp settings. Restart the game (or the server) after changing them.
      #
      # A sleeping bag never sets your spawn point. When you sleep in it through the night, it rolls itself back
      # into your inventory in the morning (false: it stays where it is).
      rollUpOnWake=true
      #
      # Napping in a hammock during the day skips to dusk, the same way a bed skips the night.
      hammockNap=true
      #
      # Sneak + use (right-click) on a cushion lifts it one pixel, up to 15, then back to the ground.
      # Only on Minecraft 26.3 and later (the cushion does not exist before).
      cushionHeights=true
      """;

  /** Loads the config, creating the file with its documented defaults on first run; falls back to the defaults if it cannot be read. */
  public static CampConfig load(Path file) {
    try {
      if (!Files.exists(file)) {
        // Parent directories are created first so the first write succeeds on a fresh install.
        Files.createDirectories(file.getParent());
        // The defaults are written and then read back, so a first run parses exactly the same text
        // later runs will.
        Files.writeString(file, DEFAULT_TEXT, StandardCharsets.UTF_8);
      }
      try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
        return parse(r);
      }
    } catch (IOException e) {
      // A new instance holds the field defaults; the read error is recorded in problems instead of
      // propagating.
      var c = new CampConfig();
      c.problems.add("could not read " + file + ": " + e.getMessage() + " (using the defaults)");
      return c;
    }
  }

  /** Parses the text of a config file. */
  public static CampConfig parse(String text) {
    try {
      return parse(new StringReader(text));
    } catch (IOException e) {
      throw new IllegalStateException(e); // unreachable: a StringReader cannot throw
    }
  }

  private static CampConfig parse(Reader r) throws IOException {
    var p = new Properties();
    // Keys are case-sensitive and a repeated key keeps its last value, so "HammockNap" is reported
    // as unknown.
    p.load(r);
    var c = new CampConfig();
    // Each option starts from its field default, so a missing key keeps that default.
    c.rollUpOnWake = bool(p, "rollUpOnWake", c.rollUpOnWake, c.problems);
    c.hammockNap = bool(p, "hammockNap", c.hammockNap, c.problems);
    c.cushionHeights = bool(p, "cushionHeights", c.cushionHeights, c.problems);
    // The order in which unknown keys are reported is not guaranteed, since it follows the
    // property set.
    for (var k : p.stringPropertyNames()) {
      if (!k.equals("rollUpOnWake") && !k.equals("hammockNap") && !k.equals("cushionHeights")) {
        c.problems.add("unknown key '" + k + "' (ignored)");
      }
    }
    return c;
  }

  /** {@link Boolean#parseBoolean} accepts anything as false; a typo should be noticed instead. */
  private static boolean bool(Properties p, String key, boolean def, List<String> problems) {
    var v = p.getProperty(key);
    if (v == null) return def;
    // Properties keeps trailing spaces in values, so "true " would otherwise be reported as a
    // typo.
    v = v.trim();
    if (v.equalsIgnoreCase("true")) return true;
    if (v.equalsIgnoreCase("false")) return false;
    // Example: hammockNap=yes records a problem and keeps true.
    problems.add(key + "=" + v + " is not true/false (kept " + def + ")");
    return def;
  }
}
