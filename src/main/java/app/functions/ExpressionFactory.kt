/*
 * Maps an opcode to a one-argument function over untyped input. Opcodes 12 to 27 each pass the
 * list argument to xb.d_2 with a fixed selector. The other opcodes cast the input to the expected
 * type and then format, test, log or rewrite it. An opcode outside 0 to 27 builds a one-parameter
 * null check.
 */
package app.functions

import android.util.Log
import app.functions.m_2
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import org.osmdroid.views.overlay.Polygon

class ExpressionFactory(val opcode: Int) : (Any?) -> Any? {
    /**
     * Ignores builder and selects opcode 0, the map rewrite.
     */
    constructor(builder: m_2) : this(opcode = 0)

    override fun invoke(p1: Any?): Any? {
        return when (opcode) {
            // The selector passed to xb.d_2 is not in the same order as the opcode, so look up
            // each case on its own.
            27 -> xb.d_2(14, p1 as List<*>)
            26 -> xb.d_2(15, p1 as List<*>)
            25 -> xb.d_2(13, p1 as List<*>)
            24 -> xb.d_2(8, p1 as List<*>)
            23 -> xb.d_2(1, p1 as List<*>)
            22 -> xb.d_2(5, p1 as List<*>)
            21 -> xb.d_2(9, p1 as List<*>)
            20 -> xb.d_2(3, p1 as List<*>)
            19 -> xb.d_2(2, p1 as List<*>)
            18 -> xb.d_2(6, p1 as List<*>)
            17 -> xb.d_2(0, p1 as List<*>)
            16 -> xb.d_2(12, p1 as List<*>)
            15 -> xb.d_2(11, p1 as List<*>)
            14 -> xb.d_2(10, p1 as List<*>)
            13 -> xb.d_2(7, p1 as List<*>)
            12 -> xb.d_2(4, p1 as List<*>)
            11 -> {
                val sortField = p1 as wb.a0_2
                // Compared by identity, so any value other than ASCENDING gives "desc". For
                // example, if ref.b() gives "name", the result is "nameasc".
                val direction = if (sortField.b === wb.z_2.ASCENDING) "asc" else "desc"
                val ref = sortField.a
                "${ref.b()}$direction"
            }
            10 -> {
                // Opcodes 7 to 10 only check the argument's type, read a static in some cases, and
                // return null.
                p1 as jg.h_2
                vf.c1_2.d
                null
            }
            9 -> {
                p1 as jg.h_2
                vf.y0_2.c
                null
            }
            8 -> {
                p1 as jg.h_2
                vf.u0_2.h
                null
            }
            7 -> {
                p1 as jg.h_2
                null
            }
            6 -> {
                val ex = p1 as a1.c_2
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", ex)
                // The DataStore corruption is logged, not rethrown, and vc.h_2.b is returned as
                // the replacement value.
                vc.h_2.b
            }
            5 -> (p1 as wb.n0_2).b()
            // Gives null when the context element is not a dispatcher.
            4 -> (p1 as CoroutineContext.Element) as? CoroutineDispatcher
            3 -> Random.nextInt() + 65536
            2 -> {
                val overlay = p1 as pi.h_2
                overlay is Polygon && overlay.x == fe.n_2.CIRCLE
            }
            1 -> {
                val overlay = p1 as pi.h_2
                overlay is Polygon && overlay.x == fe.n_2.POLYGON
            }
            0 -> {
                // For each entry whose value is a Set, the set is narrowed to the single current
                // id if it holds that id, and otherwise the key is removed. Entries of other types
                // are left alone.
                val map = p1 as e1.b_2
                val counter = m_2.c
                var markerCount = 0L
                for ((entryKey, value) in map.a()) {
                    if (value is Set<*>) {
                        val key = entryKey as e1.e
                        val ids = value as Set<String>
                        // Recomputed for every Set entry, from the clock at that moment.
                        val lastActivityId = m_2.b(System.currentTimeMillis())
                        if (lastActivityId in ids) {
                            map.e(key, Collections.singleton(lastActivityId))
                            ++markerCount
                        } else {
                            map.d(key)
                        }
                    }
                }
                // The counter key holds the number of kept entries, and is removed when that
                // number is zero. For example, three set entries of which one holds the id leave
                // the counter at 1.
                if (markerCount == 0L) {
                    map.d(counter)
                } else {
                    map.e(counter, markerCount)
                }
                null
            }
            else -> if ((p1 as List<*>).size == 1)
                // Exactly one parameter is required, and that parameter must itself be a
                // one-argument function.
                vf.k0(p1[0] as (Any?) -> Any?, 2)
            else {
                xa.a2_2.w("IsNull function should have exactly 1 params, but %d were given.", p1.size)
                throw NullPointerException()
            }
        }
    }
}
