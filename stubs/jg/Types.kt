// Stand-in for a library base class used as a cast target.
package jg

open class h_2
