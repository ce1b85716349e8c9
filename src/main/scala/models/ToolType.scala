/*
 * Maps the two numeric tool type codes to display labels, lowercase JSON names and the form's
 * allowed range.
 */
package models

import scala.collection.immutable.ListMap

object ToolType {
  val Polyglot = 1
  val Clowder = 2
  val minValue = Polyglot
  val maxValue = Clowder
  val types = List(Polyglot -> "Converter", Clowder -> "Extractor")
  val toolTypeMappingForJson = Map(
    Polyglot -> "converter",
    Clowder -> "extractor"
  )
  val strings = Map() ++ types
  val stringMap = ListMap() ++ types.map(t => (t._1.toString, t._2))
}
