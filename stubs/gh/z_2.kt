// Stand-in name for a coroutine dispatcher.
package gh

typealias z_2 = kotlinx.coroutines.CoroutineDispatcher
