/*
 * Lists the cache kinds that clear listeners receive and compare against.
 */
package landatro.red.cache

enum class CacheType {
    HTTP,
    VOTD,
    STORIES,
    TEST,
    VRS,
    BIBLE,
    BLUE,
    MEMORY,
    GUIDES,
    LOCALES,
    MOMENTS_PENDING_OPS,
    MOMENTS,
    FONTS,
    IMAGES
}
