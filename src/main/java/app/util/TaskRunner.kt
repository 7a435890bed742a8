/*
 * Runs a no-argument task chosen by kind against source. The tasks build a share-provider
 * authority, make a ti.a_2 from a context, add default ordering to a query definition, create a
 * UUID, block on a latch, or collect field values. Each call does its work again with no cached
 * result.
 */
package app.util

import android.app.Activity
import android.content.Context
import java.util.ArrayList
import java.util.UUID

class TaskRunner(val source: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val share = source as b6.c_2
                // Uses the activity when present and otherwise falls back to share.b. For example,
                // package "a.b" gives "a.b.flutter.share_provider".
                val activity = share.c as Activity?
                (activity ?: share.b as Context).packageName + ".flutter.share_provider"
            }
            1 -> ti.a_2((source as he.b_2).d.context)
            2 -> addDefaultOrdering(source as ob.h1_2)
            3 -> UUID.randomUUID().toString()
            4 -> awaitLatch(source as tc.a_2)
            else -> {
                val fields = (source as wb.n_2).c
                val list = ArrayList<Any?>(fields.size)
                for (field in fields) {
                    list.add(field.d())
                }
                // Converting to a hash set drops duplicate field values and does not keep their
                // order.
                list.toHashSet()
            }
        }
    }

    private fun awaitLatch(holder: tc.a_2): Any {
        // Blocks the calling thread until the latch is released.
        holder.a.await()
        return Unit
    }

    // Puts the default ordering before the first x_2/y_2 stage and makes every
    // ordering stage end with the __name__ field.
    private fun addDefaultOrdering(def: ob.h1_2): Any {
        val stages = lg.c_2<wb.n0_2>(10)
        // Set by the first x_2/y_2 stage or by any m0_2 stage. After that, no default ordering is
        // inserted, so it appears at most once.
        var orderFieldFound = false
        for (stage in def.c) {
            if (stage is wb.x_2 || stage is wb.y_2) {
                if (!orderFieldFound) {
                    stages.add(wb.m0_2.d)
                    orderFieldFound = true
                }
                stages.add(stage)
            } else if (stage is wb.m0_2) {
                val orderBy = stage
                var nameFieldIndex = -1
                val list = orderBy.c
                for (i in list.indices) {
                    // Only an entry whose field is an r_2 named "__name__" counts. When one is
                    // found the stage is kept unchanged, wherever that entry sits.
                    if ((list[i].a as? wb.r_2)?.e == "__name__") {
                        nameFieldIndex = i
                        break
                    }
                }

                var orderByWithName = orderBy
                if (nameFieldIndex < 0) {
                    // Keeps the original direction value b and appends wb.r_2.g.a() as a new last
                    // entry.
                    orderByWithName = wb.m0_2(
                        (orderBy.c.asList() + wb.r_2.g.a()).toTypedArray(),
                        orderBy.b
                    )
                }
                stages.add(orderByWithName)
                orderFieldFound = true
            } else {
                stages.add(stage)
            }
        }
        // When there is no x_2, y_2 or m0_2 stage at all, the default ordering goes at the end.
        // For example, [x_2, m0_2 without a name entry] becomes [m0_2.d, x_2, m0_2 plus the name
        // entry].
        if (!orderFieldFound) {
            stages.add(wb.m0_2.d)
        }
        stages.i()
        stages.c = true
        // An empty result returns the shared lg.c_2.d instead of the new list.
        return if (stages.b <= 0) lg.c_2.d else stages
    }
}
