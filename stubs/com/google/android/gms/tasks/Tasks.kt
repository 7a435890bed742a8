// Stand-in for Google Play services' Task API: a Task is completed once through its
// TaskCompletionSource; listeners and continuations run on their executor (inline by default)
// once it completes.
package com.google.android.gms.tasks

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

fun interface OnSuccessListener<T> { fun onSuccess(result: T) }

fun interface OnFailureListener { fun onFailure(e: Exception) }

fun interface OnCompleteListener<T> { fun onComplete(task: Task<T>) }

fun interface Continuation<T, R> { @Throws(Exception::class) fun then(task: Task<T>): R }

fun interface SuccessContinuation<T, R> { @Throws(Exception::class) fun then(result: T): Task<R> }

class RuntimeExecutionException(cause: Throwable) : RuntimeException(cause)

class Task<T> internal constructor() {
  private val done = CountDownLatch(1)
  private val listeners = ArrayList<Runnable>()
  private var value: T? = null
  private var error: Exception? = null

  val isComplete: Boolean get() = done.count == 0L
  /**
   * This stub has no cancellation, while Play services also counts a cancelled task as
   * unsuccessful.
   */
  val isSuccessful: Boolean get() = isComplete && error == null
  val exception: Exception? get() = error

  @Suppress("UNCHECKED_CAST")
  val result: T
    get() {
      check(isComplete) { "Task is not yet complete" }
      error?.let { throw RuntimeExecutionException(it) }
      return value as T
    }

  internal fun complete(result: T?, exception: Exception?): Boolean {
    val toRun = synchronized(this) {
      if (isComplete) return false
      value = result
      error = exception
      done.countDown()
      ArrayList(listeners).also { listeners.clear() }
    }
    toRun.forEach { it.run() }
    return true
  }

  /**
   * Play services' Tasks.await throws IllegalStateException on the main thread; this stub has no
   * such check.
   */
  internal fun await(): T {
    done.await()
    error?.let { throw ExecutionException(it) }
    @Suppress("UNCHECKED_CAST")
    return value as T
  }

  private fun whenDone(executor: Executor, action: Runnable) {
    val now = synchronized(this) { isComplete.also { if (!it) listeners.add { executor.execute(action) } } }
    if (now) executor.execute(action)
  }

  fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<T>): Task<T> {
    whenDone(executor) { listener.onComplete(this) }
    return this
  }

  /**
   * Runs the listener inline, on the thread that completes the task or on the caller if the task
   * is already done; Play services runs listeners added without an executor on the main thread.
   */
  fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> = addOnCompleteListener(Runnable::run, listener)

  fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> =
    addOnCompleteListener { if (it.isSuccessful) listener.onSuccess(it.result) }

  fun addOnFailureListener(listener: OnFailureListener): Task<T> =
    addOnCompleteListener { t -> t.exception?.let { listener.onFailure(it) } }

  fun <R> continueWith(executor: Executor, continuation: Continuation<T, R>): Task<R> {
    val next = TaskCompletionSource<R>()
    addOnCompleteListener(executor) {
      try { next.setResult(continuation.then(it)) } catch (e: Exception) { next.setException(e) }
    }
    return next.task
  }

  /** The continuation answers a Task, whose outcome the returned task takes. */
  @Suppress("UNCHECKED_CAST")
  fun continueWithTask(executor: Executor, continuation: Continuation<T, *>): Task<Any?> {
    val next = TaskCompletionSource<Any?>()
    addOnCompleteListener(executor) {
      try {
        (continuation.then(it) as Task<Any?>).addOnCompleteListener { inner ->
          if (inner.isSuccessful) next.setResult(inner.result) else next.setException(inner.exception!!)
        }
      } catch (e: Exception) {
        next.setException(e)
      }
    }
    return next.task
  }
}

class TaskCompletionSource<T> {
  val task = Task<T>()

  fun setResult(result: T) = check(task.complete(result, null)) { "Task is already complete" }

  fun setException(e: Exception) = check(task.complete(null, e)) { "Task is already complete" }

  fun trySetResult(result: T): Boolean = task.complete(result, null)
}

object Tasks {
  /** Blocks until the task completes; a failed task throws ExecutionException. */
  @JvmStatic
  @Throws(ExecutionException::class, InterruptedException::class)
  fun <T> await(task: Task<T>): T = task.await()

  @JvmStatic
  fun <T> forResult(result: T): Task<T> = TaskCompletionSource<T>().also { it.setResult(result) }.task

  @JvmStatic
  fun <T> forException(e: Exception): Task<T> = TaskCompletionSource<T>().also { it.setException(e) }.task
}
