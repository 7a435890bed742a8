/*
 * Checks SortStage, built on a RealtimePipeline, and FilterStage, built on a FilterQuery. Each
 * gives a comparator, a document test and a target wrapping its input.
 */
package pipeline

import model.Document
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stage.OrderByStage
import stage.SortField
import stage.WhereStage

class PipelineStageTest {
  private val a = Document("a", mapOf("n" to 2))
  private val b = Document("b", mapOf("n" to 2))
  private val c = Document("c", mapOf("n" to 1))

  @Test
  fun sortStage() {
    val pipeline = RealtimePipeline(listOf(
      WhereStage { (it["n"] as Int) > 1 },
      OrderByStage(listOf(SortField("n"))),
      OrderByStage(listOf(SortField("n", true), SortField("__name__")))
    ))
    val stage = SortStage(pipeline)
    // The last OrderByStage decides: n descending, then __name__, so a and b (n = 2) come before c
    // (n = 1); the earlier ascending stage would have put c first.
    assertEquals(listOf(a, b, c), listOf(b, c, a).sortedWith(stage.getComparator()))
    // The WhereStage keeps n > 1, so c with n = 1 fails.
    assertFalse(stage.matchesDocument(c))
    assertTrue(stage.matchesDocument(a))
    assertEquals(SortTarget(pipeline), stage.toTarget())
    // A pipeline with no OrderByStage fails as soon as the comparator is asked for.
    val noSort = runCatching { SortStage(RealtimePipeline(emptyList())).getComparator() }.exceptionOrNull()
    assertEquals("RealtimePipeline must contain at least one Sort stage (ensured by RewriteStages).", noSort?.message)
  }

  @Test
  fun filterStage() {
    val query = FilterQuery({ it.key != "c" }, compareBy { it.key })
    val stage = FilterStage(query)
    assertEquals(listOf(a, b, c), listOf(c, b, a).sortedWith(stage.getComparator()))
    assertFalse(stage.matchesDocument(c))
    assertEquals(FilterTarget(query), stage.toTarget())
    assertTrue(stage.toString().startsWith("FilterStage("))
  }
}
