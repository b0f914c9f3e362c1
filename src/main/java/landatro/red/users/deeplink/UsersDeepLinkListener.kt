/*
 * Defines the callbacks the app implements and assigns to UsersDeepLinkHandler.listener. Each
 * method serves one registered path, and onDonate also receives the first "campaign" query value
 * or null.
 */
package landatro.red.users.deeplink

import landatro.red.deeplink.DeepLinkContext

public interface UsersDeepLinkListener {
    public fun onSignUp(context: DeepLinkContext): Boolean
    public fun onSignUpOld(context: DeepLinkContext): Boolean
    public fun onSignUpFB(context: DeepLinkContext): Boolean
    public fun onSignIn(context: DeepLinkContext): Boolean
    public fun onSignInOld(context: DeepLinkContext): Boolean
    public fun onDonate(context: DeepLinkContext, campaign: String?): Boolean
}
