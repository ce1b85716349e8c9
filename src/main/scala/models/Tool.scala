/*
 * Describes a catalogued tool and converts it between three forms: BSON documents for MongoDB
 * storage through the implicit reader and writer, Play form data through form, and JSON output
 * through toolVersionWrites. Dates are stored as BSONDateTime and travel through the form as epoch
 * milliseconds. The form never supplies author or toollevel. A bound Tool therefore carries an
 * empty author and ToolLevel.Level1 until the caller sets them before writing it.
 */
package models

import play.api.data.Form
import play.api.data.Forms._
import play.api.libs.json.{JsObject, Json, Writes}

import org.joda.time.DateTime
import reactivemongo.bson.{BSONDateTime, BSONDocument, BSONDocumentReader, BSONDocumentWriter, BSONObjectID}

/**
  * Tool information.
  */
case class Tool(
                id: Option[String],
                title: String,
                url: String,
                shortdesc: String,
                description: Option[String],
                citation: Option[String],
                video: Option[String],
                tooltype: Int,
                toollevel: Int,
                deployments: Option[String],
                author: String,
                creationDate: Option[DateTime],
                updateDate: Option[DateTime]
                )

object Tool {
  /**
   * Fields read with get (_id, title, shortdesc, tooltype, toollevel, author) are required, and a
   * document missing one throws NoSuchElementException. A missing url becomes an empty string.
   */
  implicit object ToolBSONReader extends BSONDocumentReader[Tool] {
    def read(doc: BSONDocument): Tool = {
      Tool(
        Some(doc.getAs[BSONObjectID]("_id").get.stringify),
        doc.getAs[String]("title").get,
        doc.getAs[String]("url").getOrElse(""),
        doc.getAs[String]("shortdesc").get,
        doc.getAs[String]("description"),
        doc.getAs[String]("citation"),
        doc.getAs[String]("video"),
        doc.getAs[Int]("tooltype").get,
        doc.getAs[Int]("toollevel").get,
        doc.getAs[String]("deployments"),
        doc.getAs[String]("author").get,
        doc.getAs[BSONDateTime]("creationDate").map(dt => new DateTime(dt.value)),
        doc.getAs[BSONDateTime]("updateDate").map(dt => new DateTime(dt.value))
      )
    }
  }

  /**
   * A Tool whose id is None gets a newly generated ObjectId, so writing the same id-less Tool
   * twice gives two different _id values. A Some id must be a 24-character hex string for
   * BSONObjectID to accept it.
   */
  implicit object ToolBSONWriter extends BSONDocumentWriter[Tool] {
    def write(t: Tool): BSONDocument = {
      BSONDocument(
        "_id" -> BSONObjectID(t.id.getOrElse(BSONObjectID.generate().stringify)),
        "title" -> t.title,
        "url" -> t.url,
        "shortdesc" -> t.shortdesc,
        "description" -> t.description,
        "citation" -> t.citation,
        "video" -> t.video,
        "tooltype" -> t.tooltype,
        "toollevel" -> t.toollevel,
        "deployments" -> t.deployments,
        "author" -> t.author,
        "creationDate" -> t.creationDate.map(d => BSONDateTime(d.getMillis)),
        "updateDate" -> t.updateDate.map(d => BSONDateTime(d.getMillis))
      )
    }
  }

  import play.api.data.format.Formats._
  import play.api.data.validation.Constraints._
  /**
   * Validation limits: title must be 2 to 80 characters and shortdesc 2 to 140. tooltype must lie
   * between ToolType.minValue and maxValue, which is 1 to 2. An id, if present, must be exactly 24
   * hex digits, so the binder's BSONObjectID call can parse it.
   */
  val form = Form(
    mapping(
      "id" -> optional(of[String] verifying pattern("""[a-fA-F0-9]{24}""".r, "constraint.objectId", "error.objectId")),
      "title" -> nonEmptyText(minLength = 2, maxLength = 80),
      "url" -> nonEmptyText,
      "shortdesc" -> nonEmptyText(minLength = 2, maxLength = 140),
      "description" -> optional(of[String]),
      "citation" -> optional(of[String]),
      "video" -> optional(of[String]),
      "tooltype" -> number(min = ToolType.minValue, max = ToolType.maxValue),
      "toollevel" -> ignored(ToolLevel.Level1),
      "deployments" -> optional(of[String]),
      "author" -> ignored(""),
      "creationDate" -> optional(of[Long]),
      "updateDate" -> optional(of[Long])
    )
    // Binding: Create a Tool from the mapping result (the author is left empty)
    {
      (id, title, url, shortdesc, description, citation, video, tooltype, toollevel, deployments, _, creationDate, updateDate) =>
        // The id is parsed as an ObjectId and turned back into a string. Dates arrive as epoch
        // milliseconds, so creationDate 1000 becomes a DateTime one second after the epoch.
        Tool(id.map(BSONObjectID(_).stringify), title, url, shortdesc, description, citation, video, tooltype, toollevel, deployments, "", creationDate.map(new DateTime(_)), updateDate.map(new DateTime(_)))
    }
    // Unbinding: Create the mapping values from a Tool value
    {
      // Unbinding always returns Some and turns the dates back into milliseconds, so a Tool
      // unbound and bound again keeps its dates to the millisecond.
      tool => Some((tool.id, tool.title, tool.url, tool.shortdesc, tool.description, tool.citation, tool.video, tool.tooltype, tool.toollevel, tool.deployments, tool.author, tool.creationDate.map(_.getMillis), tool.updateDate.map(_.getMillis)))
    }
  )

  /**
   * toolType is looked up with apply, so a tooltype other than 1 or 2 throws here; the form binds
   * tooltype only within ToolType.minValue to maxValue. deployments and both dates are not written.
   */
  implicit val toolVersionWrites = new Writes[Tool] {
    // Field names are camelCased, and the id is written as toolId.
    def writes(tool: Tool): JsObject = Json.obj(
      "toolId" -> tool.id,
      "title" -> tool.title,
      "url" -> tool.url,
      "shortDesc" -> tool.shortdesc,
      "description" -> tool.description,
      "citation" -> tool.citation,
      "video" -> tool.video,
      "toolType" -> ToolType.toolTypeMappingForJson(tool.tooltype),
      "toolLevel" -> tool.toollevel,
      "author" -> tool.author
    )
  }

}
