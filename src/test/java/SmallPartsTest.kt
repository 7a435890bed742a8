/*
 * Checks small helpers: the JSON pool size, absent-value reading, exception types,
 * suppressed-exception reflection, and per-thread Random borrowing on named daemon threads.
 */
import app.random.PooledRandomSource
import app.threads.NamedThreadFactory
import json.internal.AbsentValueReader
import json.internal.JsonException
import json.internal.JsonPool
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import reflect.ThrowableReflection
import validation.MissingFieldsException
import validation.ValidationException

class SmallPartsTest {
  @Test
  fun jsonParts() {
    // Set before JsonPool.poolSize is read; the assertion expects the pool to take this value.
    System.setProperty("kotlinx.serialization.json.pool.size", "4096")
    assertEquals(4096, JsonPool.poolSize)
    val descriptor = buildClassSerialDescriptor("Room") {
      element("floor", Int.serializer().descriptor)
      element("name", String.serializer().nullable.descriptor)
      element("note", String.serializer().nullable.descriptor, isOptional = true)
    }
    val decoder = AbsentValueReader(descriptor).decoder
    // Only index 1, the non-optional nullable name, reads true; the Int floor and the optional
    // note read false.
    assertEquals(listOf(false, true, false), (0..2).map { decoder.readIfAbsent(descriptor, it) })
    val error = JsonException("bad", 3)
    // JsonException must be a ValidationException, and thus an IllegalArgumentException.
    assertTrue(error is ValidationException && error is IllegalArgumentException)
    assertEquals("bad", error.message)
  }

  @Test
  fun validationAndReflection() {
    // The nested cause keeps its own field list.
    val missing = MissingFieldsException(listOf("id", "name"), "Fields are required", MissingFieldsException(listOf("id"), null, null))
    assertEquals(listOf("id", "name"), missing.missingFields)
    assertEquals(listOf("id"), (missing.cause as MissingFieldsException).missingFields)
    val a = Exception("a")
    val b = Exception("b")
    // The !! fails the test if reflection found no addSuppressed; invoking it on a with b leaves b
    // as a's only suppressed error.
    ThrowableReflection.addSuppressedMethod!!.invoke(a, b)
    assertEquals(listOf(b), a.suppressed.toList())
  }

  @Test
  fun threadsAndRandoms() {
    val source = PooledRandomSource()
    val mine = source.borrowRandom()
    // The same thread borrows the same Random twice.
    assertSame(mine, source.borrowRandom())
    var other: Any? = null
    // Another thread borrows its own Random, compared after join.
    val thread = NamedThreadFactory("sync-io", true).newThread { other = source.borrowRandom() }
    assertEquals("sync-io" to true, thread.name to thread.isDaemon)
    thread.start()
    // join ensures other is set and visible before the check.
    thread.join()
    assertNotSame(mine, other)
  }
}
