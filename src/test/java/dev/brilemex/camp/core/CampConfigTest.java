/*
 * Tests settings loading: a missing file is created with the default text, bad values and unknown
 * keys become entries in problems, and a read failure falls back to defaults.
 */
package dev.brilemex.camp.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CampConfigTest {

  @Test
  void firstRunWritesTheDocumentedDefaultsAndReadsThemBack(@TempDir Path dir) throws IOException {
    Path file = dir.resolve("config/pitch-camp.properties");
    // The file and its config folder do not exist yet, so load writes both before reading.
    CampConfig c = CampConfig.load(file);
    assertEquals(CampConfig.DEFAULT_TEXT, Files.readString(file));
    assertTrue(c.rollUpOnWake && c.hammockNap && c.cushionHeights);
    assertEquals(List.of(), c.problems);
  }

  @Test
  void aValueThatIsNotTrueOrFalseKeepsTheDefaultAndUnknownKeysAreReported() {
    // " FALSE " is accepted, so values are trimmed and matched without regard to case. "yes" is
    // rejected and the default kept.
    CampConfig c = CampConfig.parse("rollUpOnWake=yes\nhammockNap= FALSE \nsnoring=true\n");
    assertTrue(c.rollUpOnWake);
    assertFalse(c.hammockNap);
    assertEquals(List.of("rollUpOnWake=yes is not true/false (kept true)", "unknown key 'snoring' (ignored)"), c.problems);
  }

  @Test
  void anUnreadableFileGivesTheDefaultsAndAProblem(@TempDir Path dir) {
    // Reading a folder fails, so load reports one problem naming the path and keeps every default.
    CampConfig c = CampConfig.load(dir); // a folder, not a file
    assertTrue(c.rollUpOnWake && c.hammockNap && c.cushionHeights);
    assertEquals(1, c.problems.size());
    assertTrue(c.problems.get(0).startsWith("could not read " + dir), c.problems.get(0));
  }
}
