/*
 * Serializable pair of key and error strings, both defaulting to empty.
 */
package red.platform.http

import kotlinx.serialization.Serializable

@Serializable
public class JSONError(
  public val key: String? = "",
  public val error: String? = ""
)
