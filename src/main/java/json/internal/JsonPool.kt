/*
 * Reads the pool size once from a system property, or else uses 1024 * 2048.
 */
package json.internal

object JsonPool {
    val poolSize: Int = run {
        val value = try {
            System.getProperty("kotlinx.serialization.json.pool.size").toIntOrNull()
        } catch (e: Throwable) {
            null
        }
        value ?: (1024 * 2048)
    }
}
