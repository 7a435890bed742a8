// Stand-in for the media library's camera-motion renderer.
package y2

class a_2 : b2.a_2()
