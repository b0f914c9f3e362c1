// FileSystem.writeFile from a stream, which PlatformFontsService uses to copy a font file into its storage.
package red.platform.io

import java.io.File
import java.io.InputStream

fun FileSystem.writeFile(file: File, stream: InputStream) {
    // The target file is truncated first. The stream is read to its end but left open for the
    // caller to close.
    java.io.FileOutputStream(file).use { stream.copyTo(it) }
}
