package reflect

import java.lang.reflect.Method

object ThrowableReflection {
  @JvmField
  val addSuppressedMethod: Method?

  init {
    val methods = Throwable::class.java.methods
    // Null when Throwable has no public addSuppressed(Throwable), so callers must check before
    // invoking it.
    addSuppressedMethod = methods.firstOrNull { methodCandidate ->
      methodCandidate.name == "addSuppressed" &&
        methodCandidate.parameterTypes.singleOrNull() == Throwable::class.java
    }
    // This lookup is made but its result is not kept.
    methods.firstOrNull { methodCandidate ->
      methodCandidate.name == "getSuppressed"
    }
  }
}
