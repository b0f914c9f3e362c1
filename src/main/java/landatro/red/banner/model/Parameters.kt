/*
 * Contract for a parameter collection: lookup by key, index and localization, growth through plus,
 * and user state fetched by user id and API key.
 */
package landatro.red.banner.model

interface Parameters {
    fun get(key: String, index: Int, localization: String): IParameter<*>?
    operator fun contains(key: String): Boolean
    operator fun plus(parameter: IParameter<*>)
    operator fun plus(variables: Map<String, IParameter<*>>)
    val values: Collection<IParameter<*>>
    val size: Int
    fun fetchUserState(userId: Int, apiKey: String)
    val hasUserState: Boolean
}
