/*
 * Builds Token instances for each sign-in provider and turns stored byte arrays back into typed
 * TokenParameters. Each provider has a decoder taking bytes and a create overload taking
 * parameters, so a stored token can be rebuilt as createXToken(user,
 * createXTokenParameters(bytes)). Email, scoped email and LandaTro tokens are built with their
 * parameters. Google, Facebook and Apple tokens are built from the user alone.
 */
package landatro.red.security

import red.platform.threads.freeze
import landatro.red.security.impl.tokens.AppleToken
import landatro.red.security.impl.tokens.AppleTokenParameters
import landatro.red.security.impl.tokens.EmailToken
import landatro.red.security.impl.tokens.EmailTokenParameters
import landatro.red.security.impl.tokens.FacebookToken
import landatro.red.security.impl.tokens.FacebookTokenParameters
import landatro.red.security.impl.tokens.GoogleToken
import landatro.red.security.impl.tokens.GoogleTokenParameters
import landatro.red.security.impl.tokens.ScopedEmailToken
import landatro.red.security.impl.tokens.ScopedEmailTokenParameters
import landatro.red.security.impl.tokens.LandaTroToken
import landatro.red.security.impl.tokens.LandaTroTokenParameters

class TokenFactory {
    init {
        freeze(this)
    }

    /**
     * Passes LandaTroTokenParameters(null), so the token starts with no parameter value.
     */
    fun createLandaTroToken(user: UserHeader): Token {
        return LandaTroToken(user, LandaTroTokenParameters(null))
    }

    fun createLandaTroToken(user: UserHeader, parameters: TokenParameters): Token {
        // The parameters must be a LandaTroTokenParameters, such as one from
        // createLandaTroTokenParameters; any other TokenParameters makes the cast throw
        // ClassCastException.
        return LandaTroToken(user, parameters as LandaTroTokenParameters)
    }

    /**
     * Returns empty parameters when the bytes cannot be read as LandaTro parameters.
     */
    fun createLandaTroTokenParameters(parameters: ByteArray): TokenParameters {
        return LandaTroTokenParameters.fromData(parameters)
    }

    fun createEmailToken(user: UserHeader, parameters: TokenParameters): Token {
        // The cast rule matches the LandaTro overload: passing another provider's parameters
        // throws ClassCastException.
        return EmailToken(user, parameters as EmailTokenParameters)
    }

    fun createEmailToken(user: UserHeader, password: String): Token {
        // Wraps the given password directly in EmailTokenParameters.
        return EmailToken(user, EmailTokenParameters(password))
    }

    fun createEmailTokenParameters(parameters: ByteArray): TokenParameters {
        return EmailTokenParameters.fromData(parameters)
    }

    fun createScopedEmailToken(user: UserHeader, parameters: TokenParameters): Token {
        // The cast requires ScopedEmailTokenParameters; plain EmailTokenParameters would throw
        // here.
        return ScopedEmailToken(user, parameters as ScopedEmailTokenParameters)
    }

    fun createScopedEmailToken(user: UserHeader, password: String, scopes: List<String>): Token {
        // The scopes are kept next to the password inside ScopedEmailTokenParameters.
        return ScopedEmailToken(user, ScopedEmailTokenParameters(password, scopes))
    }

    fun createScopedEmailTokenParameters(parameters: ByteArray): TokenParameters {
        return ScopedEmailTokenParameters.fromData(parameters)
    }

    fun createGoogleToken(user: UserHeader): Token {
        return GoogleToken(user)
    }

    fun createGoogleToken(user: UserHeader, parameters: TokenParameters): Token {
        // The parameters are not read, so the result matches createGoogleToken(user) and no cast
        // can fail.
        return GoogleToken(user)
    }

    fun createGoogleTokenParameters(parameters: ByteArray): TokenParameters {
        return GoogleTokenParameters.fromData(parameters)
    }

    fun createFacebookToken(user: UserHeader): Token {
        return FacebookToken(user)
    }

    fun createFacebookToken(user: UserHeader, parameters: TokenParameters): Token {
        // The parameters are not read, so any TokenParameters type is accepted.
        return FacebookToken(user)
    }

    fun createFacebookTokenParameters(parameters: ByteArray): TokenParameters {
        return FacebookTokenParameters.fromData(parameters)
    }

    fun createAppleToken(user: UserHeader): Token {
        return AppleToken(user)
    }

    fun createAppleTokenParameters(parameters: ByteArray): TokenParameters {
        return AppleTokenParameters.fromData(parameters)
    }

    fun createAppleToken(user: UserHeader, parameters: TokenParameters): Token {
        // The parameters are not read; the result matches createAppleToken(user).
        return AppleToken(user)
    }
}
