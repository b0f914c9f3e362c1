@file:JvmName("BannerConfigurationKt")

package landatro.red.banner.model

// Fills the {w}, {h} and {id} placeholders of the configured image URL template.
fun BannerConfiguration.getImageUrl(width: Int, height: Int, imageId: String): String {
    // Each placeholder is replaced at every occurrence, and a missing one is simply skipped; width
    // and height pass through toImageSizeString first.
    return this.imageUrl.replace("{w}", width.toImageSizeString())
        .replace("{h}", height.toImageSizeString()).replace("{id}", imageId)
}
