// Stand-ins for a library's small holders: e is the sequencer's task queue or the audio-processor
// chain; b_2 is a worker step run for a dispatcher (kind 2: fetch the settings).
package ac

import app.bridge.TaggedDispatcher
import java.util.concurrent.Callable

class e {
  @JvmField var a: Array<v1.l_2> = arrayOf()

  constructor(size: Int, flag: Boolean)

  constructor(chain: Array<v1.l_2>) {
    a = chain
  }
}

class b_2(private val owner: TaggedDispatcher, private val kind: Int) : Callable<Any?> {
  override fun call(): Any? = if (kind == 2) (owner.secondary as c6.i).e!!() else null
}
