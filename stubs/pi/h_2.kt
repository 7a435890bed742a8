// Stand-in for the map library's overlay base class.
package pi

open class h_2
