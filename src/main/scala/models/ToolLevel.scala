/*
 * Names tool level 1 as a shared constant, Level1.
 */
package models

object ToolLevel {
  val Level1 = 1
}
