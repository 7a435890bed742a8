// Stand-in name for a coroutine context element.
package ng

typealias f_2 = kotlin.coroutines.CoroutineContext.Element
