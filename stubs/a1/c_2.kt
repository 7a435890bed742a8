// Stand-in for DataStore's CorruptionException: a store that cannot be read.
package a1

import java.io.IOException

/**
 * Takes only a message, while DataStore's CorruptionException also accepts an optional cause.
 */
class c_2(message: String) : IOException(message)
