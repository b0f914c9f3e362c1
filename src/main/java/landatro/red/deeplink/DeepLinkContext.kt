// What the host hands to DeepLinks.onDeepLink with a link and what the handlers pass on to their listeners (for example the screen that opened the link).
package landatro.red.deeplink

/**
 * Has no members. What it carries is up to the implementing class.
 */
interface DeepLinkContext
