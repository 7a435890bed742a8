// Stand-ins for Guava's async-sequencer internals (ExecutionSequencer's pieces), built on Guava's
// public AbstractFuture and Futures: one async step (z_2), the task states (g0_2), the
// non-reentrant task executor (h0_2), the futures and runnables that chain the steps.
package c9

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

fun interface z_2 {
  @Throws(Exception::class)
  fun call(): ListenableFuture<*>
}

object p0_2 {
  @JvmField val b: ListenableFuture<*> = Futures.immediateVoidFuture()
}

enum class g0_2 { NOT_RUN, CANCELLED, STARTED }

/** Runs a step on its delegate b, once; a step cancelled before it starts is dropped. */
class h0_2(state: g0_2) : AtomicReference<g0_2>(state), Executor {
  @JvmField var a: Any? = null
  @JvmField var b: Executor? = null

  /**
   * Hands the task straight to the delegate, while Guava's ExecutionSequencer queues a task
   * submitted from the thread already running one and runs it afterwards.
   */
  override fun execute(task: Runnable) {
    val delegate = b
    a = null
    b = null
    if (get() != g0_2.CANCELLED) delegate!!.execute(task)
  }
}

/** An already cancelled future. */
class n0_2 : AbstractFuture<Any?>() {
  init {
    cancel(false)
  }

  companion object {
    @JvmField val Q: n0_2? = n0_2()
  }
}

class a1_2 : AbstractFuture<Any?>() {
  public override fun setFuture(future: ListenableFuture<out Any?>): Boolean = super.setFuture(future)
}

/** A future that runs its step R once, unless already done. */
class d1_2 : AbstractFuture<Any?>(), Runnable {
  @JvmField var R: Runnable? = null

  public override fun setFuture(future: ListenableFuture<out Any?>): Boolean = super.setFuture(future)

  public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)

  override fun run() {
    val step = R ?: return
    R = null
    if (!isDone) step.run()
  }
}

/** Makes f follow the future that c returns; a throw fails f. */
class c1_2(private val f: d1_2, private val c: z_2) : Runnable {
  override fun run() {
    try {
      f.setFuture(c.call())
    } catch (e: Throwable) {
      f.setException(e)
    }
  }
}

object m0_2 {
  @JvmStatic
  fun <T> e(future: ListenableFuture<T>): ListenableFuture<T> = Futures.nonCancellationPropagating(future)
}

/** Lets the next step follow once this one is done, or cancels a step that has not started. */
class f0(
  private val task: d1_2, private val newF: a1_2, private val oldF: ListenableFuture<*>,
  private val out: ListenableFuture<*>, private val ex: h0_2, kind: Int,
) : Runnable {
  override fun run() {
    if (task.isDone) {
      newF.setFuture(oldF)
    } else if (out.isCancelled && ex.compareAndSet(g0_2.NOT_RUN, g0_2.CANCELLED)) {
      task.cancel(false)
    }
  }
}

enum class e0_2 : Executor {
  INSTANCE;

  override fun execute(command: Runnable) = command.run()
}
