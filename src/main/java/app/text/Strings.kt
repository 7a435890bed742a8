/*
 * Treats null and the empty string alike as empty.
 */
package app.text

object Strings {
    fun isEmpty(s: String?): Boolean = s.isNullOrEmpty()
}
