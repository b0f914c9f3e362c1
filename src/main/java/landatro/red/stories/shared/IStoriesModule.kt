package landatro.red.stories.shared

/**
 * Shared shape for a story module; the id is nullable, so a module can exist without one.
 */
interface IStoriesModule {

    /**
     * The module id.
     */
    val id: Int?

    /**
     * The module title.
     */
    val title: String?
}
