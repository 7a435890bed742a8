/*
 * Hands out Random objects taken from randomPool, casting each fetched value to Random.
 */
package app.random

import com.google.android.gms.common.api.internal.k0
import java.util.Random

class PooledRandomSource : RandomSource() {
    val randomPool = k0(20)
    override fun borrowRandom(): Random = randomPool.get() as Random
}
