package example

import models.Tool
import play.api.libs.json.Json
import reactivemongo.bson.BSONDocument

/**
  * Binds field=value arguments into a Tool, writes it as BSON, reads it back and prints it as JSON.
  */
object ToolExample {
  def main(args: Array[String]): Unit = {
    val data = args.map(_.split("=", 2)).map(kv => kv(0) -> kv.lift(1).getOrElse("")).toMap
    Tool.form.bind(data).fold(
      form => form.errors.foreach(e => println(s"${e.key}: ${e.message}")),
      tool => {
        val doc = Tool.ToolBSONWriter.write(tool)
        println(BSONDocument.pretty(doc))
        println(Json.toJson(Tool.ToolBSONReader.read(doc)))
      }
    )
  }
}
