package landatro.red.banner.model

fun Int.toImageSizeString(): String {
    return this.toString() //returns the size as a decimal string. 128 => "128"
}

// converts given size to a banner image size
fun Int.toBannerImageSize(): Int {
    // Zero and negative sizes are not rejected or clamped here.
    return this //the size is returned unchanged
}
