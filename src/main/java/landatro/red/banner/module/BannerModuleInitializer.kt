package landatro.red.banner.module

/** Entry point for banner module setup; currently performs no work. */
public class BannerModuleInitializer {
    /**
     * Has an empty body, so calling it any number of times has no effect.
     */
    public fun initialize() {
    }
}
