/*
 * Checks ToolType's lookups: the key-to-label map in order, Clowder's label Extractor, and
 * Polyglot's JSON name converter.
 */
package models

import org.junit.Assert._
import org.junit.Test

class ToolTypeTest {
  @Test def namesTypes(): Unit = {
    assertEquals(List("1" -> "Converter", "2" -> "Extractor"), ToolType.stringMap.toList)
    assertEquals("Extractor", ToolType.strings(ToolType.Clowder))
    assertEquals("converter", ToolType.toolTypeMappingForJson(ToolType.Polyglot))
  }
}
