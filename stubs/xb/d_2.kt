// Stand-in for an expression library's function-call node: the function's selector and its arguments.
package xb

data class d_2(val a: Int, val b: List<*>)
