package landatro.red.bible.service

import java.io.File

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.protobuf.ProtoBuf

import red.platform.io.getFileSystem

import landatro.red.bible.model.BundleMetaData
import landatro.red.bible.model.BundlesMetaData

/**
 * Returns null when the file cannot be opened; a present but malformed file fails in ProtoBuf
 * decoding.
 */
suspend fun <T> File.readData(deserializer: DeserializationStrategy<T>): T? =
    getFileSystem().open(this)?.let { data -> ProtoBuf.decodeFromByteArray(deserializer, data) }

fun BundleMetaData.versionFile(): File = getFileSystem().newFile(contentDir, "version.cache")
fun BundleMetaData.contentFile(): File = getFileSystem().newFile(contentDir, "content.cache")
/**
 * Throws if configurationDir is null.
 */
fun BundlesMetaData.configurationFile(): File = getFileSystem().newFile(configurationDir!!, "configuration.cache")
