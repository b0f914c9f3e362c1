// FileSystem.writeFile from a stream, as the bible module's bundle install calls it.
package red.platform.io

import java.io.File
import java.io.InputStream

fun FileSystem.writeFile(file: File, input: InputStream) {
    newOutputStream(file, false).use { output -> input.copyTo(output) }
}
