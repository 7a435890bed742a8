// Stand-in for kotlinx.serialization's element marker: it keeps the descriptor and the hook that
// reads an element that is absent from the input.
package vh

class d_2(val descriptor: th.d_2, val readIfAbsent: (th.d_2, Int) -> Boolean)
