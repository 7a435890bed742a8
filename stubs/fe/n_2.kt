// Stand-in for the map shape kinds.
package fe

enum class n_2 { POLYGON, CIRCLE }
