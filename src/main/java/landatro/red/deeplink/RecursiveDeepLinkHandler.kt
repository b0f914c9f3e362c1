package landatro.red.deeplink

/**
 * An interface for Deep Link Handlers that should be ran after resolving Short URLs. Typically handlers should know ahead of time what to do with a link without making any additional requests. Any requests should be done in a [RecursiveDeepLinkHandler].
 */
interface RecursiveDeepLinkHandler : DeepLinkHandler
