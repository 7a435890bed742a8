// Stand-in names for Kotlin's function types (Function0 and Function1).
package wg

typealias a_2<R> = () -> R

typealias l_2<P, R> = (P) -> R
