package red.platform

typealias UUID = java.util.UUID

fun getPlatformType(): PlatformType = platformType
