/*
 * Names the two wire formats, JSON and protocol buffers.
 */
package red.platform.http

public enum class FormatType {
  JSON,
  PROTOBUF;

}
