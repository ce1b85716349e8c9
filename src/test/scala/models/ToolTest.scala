/*
 * Checks the Tool model's form binding and filling, its BSON writing and reading, and its JSON
 * output. A valid base map of form fields and a fully populated Tool serve as fixtures, and each
 * test varies single fields to expose one rule.
 */
package models

import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.Json
import reactivemongo.bson.{BSONDateTime, BSONObjectID}

class ToolTest {
  /**
   * These 24 hex characters parse as a BSON ObjectID; the four-character "0123" used below does
   * not.
   */
  val id = "0123456789abcdef01234567"
  val fields = Map("title" -> "Converter", "url" -> "http://localhost/c", "shortdesc" -> "abc", "tooltype" -> "1")
  val tool = Tool(Some(id), "Converter", "http://localhost/c", "abc", Some("long"), None, None, 2, 1, None, "ann",
    Some(new DateTime(1000L)), None)

  @Test def formBindsFields(): Unit = {
    // Binding ignores the supplied author and level 5: the expected Tool has an empty author and
    // ToolLevel.Level1, and creationDate "1000" becomes DateTime(1000).
    val bound = Tool.form.bind(fields ++ Map("id" -> id, "author" -> "x", "toollevel" -> "5", "creationDate" -> "1000")).get
    assertEquals(Tool(Some(id), "Converter", "http://localhost/c", "abc", None, None, None, 1, ToolLevel.Level1, None, "",
      Some(new DateTime(1000L)), None), bound)
  }

  @Test def formRefusesBadFields(): Unit = {
    // Each case overrides one field of the valid base map, so exactly one error is expected.
    def errors(data: Map[String, String]) = Tool.form.bind(fields ++ data).errors.map(e => e.key -> e.message)
    assertEquals(Seq("id" -> "error.objectId"), errors(Map("id" -> "0123")))
    assertEquals(Seq("title" -> "error.minLength"), errors(Map("title" -> "C")))
    assertEquals(Seq("url" -> "error.required"), errors(Map("url" -> "")))
    assertEquals(Seq("tooltype" -> "error.max"), errors(Map("tooltype" -> "3")))
  }

  @Test def formFillsFromTool(): Unit = {
    val data = Tool.form.fill(tool).data
    assertEquals(Some(id), data.get("id"))
    assertEquals(Some("1000"), data.get("creationDate"))
    assertEquals(Some("long"), data.get("description"))
    assertEquals(None, data.get("updateDate"))
  }

  @Test def writerKeepsOrGeneratesId(): Unit = {
    val doc = Tool.ToolBSONWriter.write(tool)
    assertEquals(Some(BSONObjectID(id)), doc.getAs[BSONObjectID]("_id"))
    assertEquals(Some(BSONDateTime(1000L)), doc.getAs[BSONDateTime]("creationDate"))
    assertEquals(Some("ann"), doc.getAs[String]("author"))
    // With no id, the writer generates a new ObjectID rather than leaving out _id.
    val fresh = Tool.ToolBSONWriter.write(tool.copy(id = None)).getAs[BSONObjectID]("_id")
    assertTrue(fresh.isDefined && fresh != Some(BSONObjectID(id)))
  }

  @Test def readerReadsDocument(): Unit = {
    assertEquals(tool, Tool.ToolBSONReader.read(Tool.ToolBSONWriter.write(tool)))
    // A missing url reads back as an empty string, while a missing title throws.
    val noUrl = Tool.ToolBSONWriter.write(tool).remove("url")
    assertEquals("", Tool.ToolBSONReader.read(noUrl).url)
  }

  @Test(expected = classOf[NoSuchElementException]) def readerNeedsTitle(): Unit =
    Tool.ToolBSONReader.read(Tool.ToolBSONWriter.write(tool).remove("title"))

  @Test def writesJson(): Unit = {
    // The JSON names the id toolId, writes type 2 as lowercase "extractor" and carries no creation
    // date.
    assertEquals(Json.parse(s"""{"toolId":"$id","title":"Converter","url":"http://localhost/c","shortDesc":"abc",
      "description":"long","citation":null,"video":null,"toolType":"extractor","toolLevel":1,"author":"ann"}"""),
      Json.toJson(tool))
  }
}
