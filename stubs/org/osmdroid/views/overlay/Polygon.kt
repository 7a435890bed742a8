// Stand-in for osmdroid's Polygon overlay: e is its id, x its shape kind.
package org.osmdroid.views.overlay

open class Polygon(var e: String? = null, var x: fe.n_2? = null) : pi.h_2()
