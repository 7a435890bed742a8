// Stand-in for the Play services API builder type.
package a

open class a_2
