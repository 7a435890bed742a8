// Stand-ins for a library's marker type (h_2) and its store (b_2).
package d5

interface h_2

open class b_2
