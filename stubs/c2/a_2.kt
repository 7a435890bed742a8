// Stand-in for the media library's event time of one player event.
package c2

class a_2(@JvmField val a: Long)
