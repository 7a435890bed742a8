// Stand-in for a query's stage list.
package ob

class h1_2(val c: List<wb.n0_2>)
