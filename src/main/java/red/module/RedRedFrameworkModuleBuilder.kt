/*
 * Registers 25 module objects with ModuleRegistry, ending with RedRedFrameworkModule. build itself
 * only calls register, while the modules look each other up by name inside
 * registerServiceFactories and initialize. The list order does not follow dependencies. For
 * example, RedPlansModule comes before RedVersificationModule, which plans looks up as
 * "versification". RedRedFrameworkModule, which looks up nine modules, is registered last.
 */
package red.module

class RedRedFrameworkModuleBuilder {
    fun build() {
        ModuleRegistry.register(RedCoreModule)
        ModuleRegistry.register(RedAnalyticsModule)
        ModuleRegistry.register(RedBlueModule)
        ModuleRegistry.register(RedGeoipModule)
        ModuleRegistry.register(RedInstallationModule)
        ModuleRegistry.register(RedBlueSharedModule)
        ModuleRegistry.register(RedAnalyticsDatamanModule)
        ModuleRegistry.register(RedBibleSharedModule)
        ModuleRegistry.register(RedImagesSharedModule)
        ModuleRegistry.register(RedBibleReferenceModule)
        ModuleRegistry.register(RedVersificationSharedModule)
        ModuleRegistry.register(RedMomentsSharedModule)
        ModuleRegistry.register(RedStoriesModule)
        ModuleRegistry.register(RedStoriesSharedModule)
        ModuleRegistry.register(RedPlansModule)
        ModuleRegistry.register(RedVersificationModule)
        ModuleRegistry.register(RedBannerModule)
        ModuleRegistry.register(RedAchievementsModule)
        ModuleRegistry.register(RedDownloadsModule)
        ModuleRegistry.register(RedLocalesModule)
        ModuleRegistry.register(RedBafkModule)
        ModuleRegistry.register(RedLoginModule)
        ModuleRegistry.register(RedUsersModule)
        ModuleRegistry.register(RedCoreGoogleModule)
        ModuleRegistry.register(RedRedFrameworkModule)
    }
}
