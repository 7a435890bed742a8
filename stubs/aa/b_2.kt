// Stand-in for the analytics connector's measurement listener, for its owner handle.
package aa

class b_2(@JvmField val a: app.bridge.TaggedDispatcher, @JvmField val b: Int)
