/*
 * Names the contexts a coroutine can be dispatched in, from Main to Immediate.
 */
package red.tasks

enum class CoroutineDispatchContext {
	Main,
	Default,
	Network,
	IO,
	Database,
	Immediate
}
