/*
 * Runs `DispatchTask`, a runnable whose constructor overload and trailing integer choose one
 * plugin action. The actions are an analytics property, transport scheduling, crash keys and
 * Flutter errors, map location, Firestore aggregates, pipelines and named queries, WebView
 * callbacks and user metadata. The Firestore fixture holds three orders with totals 10, 20 and 30.
 * Its serial queue runs on a direct executor, so tasks finish inside `run()`. Replies that are
 * posted to the main looper need `idle()` before they are checked.
 */
package app.task

import aggregates.AggregateFieldList
import android.location.Location
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Handler
import android.os.Looper.getMainLooper
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebView
import backends.DefaultTransportBackend
import calls.CallProvider
import channel.MainThreadResult
import channels.EventSink
import channels.Messenger
import channels.MethodResult
import com.google.android.gms.internal.measurement.Analytics
import com.google.android.gms.internal.measurement.MeasurementClient
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.MoreExecutors.directExecutor
import com.google.firebase.firestore.FirestoreBackend
import core.CrashCore
import corequery.CoreClient
import corequery.CoreQuery
import crash.CrashReporter
import crashlytics.CrashlyticsPlugin
import crashreport.DartFrame
import crashreport.FlutterErrorReport
import firestore.*
import firestore.AggregateType.*
import instances.FirestoreHandle
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import maps.MapController
import mapview.LocationOverlay
import mapview.MapView
import metastore.MetaDataStore
import network.NetworkStore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import persistence.EventStore
import pipeline.*
import protos.FirestoreService
import queues.SerialQueue
import remote.FirestoreChannel
import remote.ProtoSerializer
import remote.RemoteDatastore
import replies.ReplyCallback
import runtime.EventInternal
import runtime.TransportContext
import services.DefaultScheduler
import session.UserMetadata
import transport.ScheduleCallback
import webview.ClientApi
import webview.HolderC
import webview.InstanceManager
import webview.Registrar

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
  /**
   * Records every reply in arrival order. Successes go in as values, thrown errors as the
   * throwable, and coded errors as [code, message, details].
   */
  class Replies : PigeonResult, MethodResult {
    val got = ArrayList<Any?>()
    override fun success(result: Any?) { got += result }
    override fun error(error: Throwable) { got += error }
    override fun error(code: String, message: String?, details: Any?) { got.add(listOf(code, message, details)) }
  }

  private val backend = FirestoreBackend(5000).apply {
    // Document paths become orders/o0..o2, each with create time 1000 and update time 2000.
    listOf(10, 20, 30).forEachIndexed { i, t -> documents += FirestoreBackend.Doc("orders/o$i", mapOf("total" to t), 1000, 2000) }
  }
  private val queue = SerialQueue(directExecutor())

  /**
   * Builds a fresh client stack on the shared backend and queue. `online` is false only when a
   * test needs the unavailable path.
   */
  private fun handle(online: Boolean = true) = FirestoreHandle(CoreClient(NetworkStore(RemoteDatastore(ProtoSerializer("projects/p/databases/d"),
    FirestoreChannel(CallProvider(Tasks.forResult(backend), queue), queue), queue), online)), backend)

  private fun idle() = shadowOf(getMainLooper()).idle()

  @Test
  fun analyticsUserProperty() {
    val client = MeasurementClient()
    val done = TaskCompletionSource<Any?>()
    val failed = TaskCompletionSource<Any?>()
    DispatchTask(AnalyticsPlugin(Analytics(client)), "tier", "gold", done, 0).run()
    // An empty property name fails the task with `IllegalArgumentException` and stores nothing.
    DispatchTask(AnalyticsPlugin(Analytics(client)), "", "x", failed, 0).run()
    assertTrue(done.task.isSuccessful)
    assertEquals(mapOf("tier" to "gold"), client.userProperties)
    assertTrue(failed.task.exception is IllegalArgumentException)
  }

  @Test
  fun transportScheduling() {
    val store = EventStore()
    val scheduler = DefaultScheduler(mapOf("cct" to DefaultTransportBackend("cct")), store)
    val errors = ArrayList<Exception?>()
    DispatchTask(scheduler, TransportContext("cct"), ScheduleCallback { errors += it }, EventInternal("e1"), 1).run()
    DispatchTask(scheduler, TransportContext("nope"), ScheduleCallback { errors += it }, EventInternal("e2"), 1).run()
    // The stored event gains the backend name under "backend".
    assertEquals(listOf(TransportContext("cct") to EventInternal("e1", mapOf("backend" to "cct"))), store.events)
    assertNull(errors[0])
    // An unregistered backend is reported through the callback, not thrown.
    assertEquals("Transport backend 'nope' is not registered", errors[1]!!.message)
  }

  @Test
  fun crashCustomKey() {
    val results = ArrayList<Result<Unit>>()
    // With no current reporter, the call fails through the callback instead of throwing.
    CrashReporter.current = null
    DispatchTask("plan", "pro", ReplyCallback { results += it }, CrashlyticsPlugin()).run()
    val core = CrashCore()
    CrashReporter.current = CrashReporter(core)
    DispatchTask("plan", "pro", ReplyCallback { results += it }, CrashlyticsPlugin()).run()
    // Submitting an empty job and waiting on it drains the worker, so the key has been applied
    // before it is checked.
    core.workers.common.submit {}.get()
    assertEquals(listOf(true, false), results.map { it.isFailure })
    assertEquals(mapOf("plan" to "pro"), core.customKeys)
  }

  @Test
  fun flutterError() {
    // Shifting the start time back 3500 ms makes the log line's elapsed-milliseconds prefix start
    // with "35".
    val core = CrashCore(System.currentTimeMillis() - 3500)
    CrashReporter.current = CrashReporter(core)
    val events = ArrayList<Any?>()
    val results = ArrayList<Result<Unit>>()
    // The frame with the non-numeric line "x12" is dropped. A frame with a null class prints as
    // ".baz".
    val frames = listOf(DartFrame("Foo", "bar", "main.dart", "12"), DartFrame(null, "baz", "x.dart", "x12"), DartFrame(null, "baz", "x.dart", "7"))
    val plugin = CrashlyticsPlugin(eventSink = EventSink { events += it })
    val handler = Handler(getMainLooper())
    DispatchTask(FlutterErrorReport("boom", "StateError", "ctx info", false, "abc", listOf("b1", "b2"), frames), plugin, ReplyCallback { results += it }, handler, 3).run()
    DispatchTask(FlutterErrorReport("fatal", null, "", true, "", listOf(), listOf()), plugin, ReplyCallback { results += it }, handler, 3).run()
    core.workers.common.submit {}.get()
    idle()
    val id = "com.crashlytics.flutter.build-id."
    // The first build id and then each extra one are stored under the prefix with indexes 0, 1, 2.
    assertEquals(mapOf(id + 0 to "abc", id + 1 to "b1", id + 2 to "b2"), core.internalKeys)
    // The reason comes from the non-fatal report and the exception text from the fatal one. Both
    // reports share the same custom key names.
    assertEquals(mapOf("flutter_error_reason" to "thrown StateError", "flutter_error_exception" to "fatal"), core.customKeys)
    assertEquals(listOf("thrown StateError"), events)
    // Only the report with non-empty context info writes a log line.
    assertTrue(core.logs.single().matches(Regex("35\\d\\d ctx info")))
    val error = core.nonFatals.single()
    assertEquals("boom. Error thrown StateError.", error.message)
    assertEquals(listOf("Foo.bar(main.dart:12)", ".baz(x.dart:7)"), error.stackTrace.map { it.toString() })
    assertEquals("fatal", core.fatals.single().message)
    assertEquals(listOf(true, true), results.map { it.isSuccess })
    assertEquals(1, ShadowLog.getLogsForTag("FLTFirebaseCrashlytics").size)
  }

  @Test
  fun mapPosition() {
    val map = MapController(MapView(), LocationOverlay())
    val r = Replies()
    var called = 0
    val scope = CoroutineScope(Dispatchers.Unconfined)
    // With no last location, the first run turns locating on and replies with the "400" error.
    DispatchTask(map, r, scope, null, 4).run()
    assertTrue(map.locating)
    map.lastLocation = Location("gps").apply { latitude = 55.75; longitude = 37.62 }
    DispatchTask(map, r, scope, { called++ }, 4).run()
    idle()
    assertEquals(listOf(listOf("400", "we cannot get the current position!", ""), mapOf("latitude" to 55.75, "longitude" to 37.62)), r.got)
    assertFalse(map.locating || map.locationOverlay().enabled)
    // A successful run redraws the map once and calls the callback once. It also stops locating
    // and turns off the overlay.
    assertEquals(listOf(1, 1), listOf(map.mapView.redraws, called))
  }

  @Test
  fun aggregateQuery() {
    val ref = AggregateQueryRef(handle(), CoreQuery("orders"), AggregateFieldList(CountField(), SumField("total", "sum"), AverageField("total", "average")))
    val r = Replies()
    DispatchTask(ref, AggregateSource.SERVER, listOf(AggregateQueryMessage(COUNT), AggregateQueryMessage(SUM, "total"), AggregateQueryMessage(AVERAGE, "total")), r, 5).run()
    DispatchTask(ref, AggregateSource.SERVER, listOf(AggregateQueryMessage(SUM, "a..b")), r, 5).run()
    DispatchTask(ref, AggregateSource.CACHE, listOf(AggregateQueryMessage(COUNT)), r, 5).run()
    // Count, sum and average over 10, 20, 30 give 3, 60 and 20, all returned as doubles.
    assertEquals(listOf(AggregateResultMessage(COUNT, null, 3.0), AggregateResultMessage(SUM, "total", 60.0), AggregateResultMessage(AVERAGE, "total", 20.0)), r.got[0])
    // The invalid field path "a..b" is delivered to the reply as a thrown error.
    assertTrue(r.got[1] is IllegalArgumentException)
    // Only the server source is handled, so CACHE fails with this message.
    assertEquals("Unknown AggregateSource value: CACHE", (r.got[2] as Exception).message)
  }

  @Test
  fun aggregationThroughDatastore() {
    val query = CoreQuery("orders")
    val fields = AggregateFieldList(CountField(), SumField("total", "sum"), AverageField("total", "average"), SumField("total", "sum"))
    val out = TaskCompletionSource<Any?>()
    DispatchTask(handle(), query, fields, out, 9).run()
    // The duplicate sum collapses into one key, so the result has three entries.
    assertEquals(mapOf("count" to 3L, "sum_total" to 60.0, "average_total" to 20.0), out.task.result)
    val target = query.target
    val method = FirestoreService.runAggregationQueryMethod
    DispatchTask(handle(), query, fields, TaskCompletionSource<Any?>(), 9).run()
    assertSame(target, query.target)
    // A second run reuses the target already computed on the query and the same method descriptor,
    // so neither is rebuilt.
    assertSame(method, FirestoreService.runAggregationQueryMethod)
    val offline = TaskCompletionSource<Any?>()
    DispatchTask(handle(false), query, fields, offline, 9).run()
    // An offline stack fails the task with UNAVAILABLE rather than throwing.
    assertEquals(ErrorCode.UNAVAILABLE, (offline.task.exception as FirestoreError).code)
    val max = AggregateFieldList(object : AggregateField("total", "max") {})
    val e = assertThrows(RuntimeException::class.java) { DispatchTask(handle(), query, max, TaskCompletionSource<Any?>(), 9).run() }
    // An unknown aggregate field type throws from `run()` itself instead of failing the task.
    assertEquals("Unsupported aggregation", e.message)
  }

  @Test
  fun pipeline() {
    // Pipeline tasks find their Firestore handle through the instance cache by app name.
    FirestorePlugin.instanceCache["app"] = handle()
    val r = Replies()
    val stages = listOf(mapOf("collection" to "orders"))
    DispatchTask(FirestoreAppMessage("app"), stages, mapOf<String, Any?>(), r, 6).run()
    // Without a read time the snapshot's execution time is null. The reply becomes the non-null
    // field error instead of a snapshot.
    backend.readTime = null
    DispatchTask(FirestoreAppMessage("app"), stages, mapOf<String, Any?>(), r, 6).run()
    val snapshot = r.got[0] as PipelineSnapshotMessage
    // The execution time is the value the backend was constructed with.
    assertEquals(5000L, snapshot.executionTime)
    assertEquals(PipelineResultMessage("orders/o0", 1000, 2000, mapOf("total" to 10)), snapshot.results!![0])
    assertEquals("Nonnull field \"executionTime\" is null.", (r.got[1] as IllegalStateException).message)
  }

  @Test
  fun namedQuery() {
    FirestorePlugin.instanceCache["app"] = handle().apply { namedQueries["recent"] = NamedQuery(backend, "orders") }
    val r = Replies()
    val options = GetOptionsMessage("server", "estimate")
    DispatchTask(FirestoreAppMessage("app"), "recent", r, options, 7).run()
    DispatchTask(FirestoreAppMessage("app"), "old", r, options, 7).run()
    // The third reply element holds the last matching document's path and data.
    assertEquals(mapOf("path" to "orders/o2", "data" to mapOf("total" to 30)), (r.got[0] as List<*>)[2])
    // An unknown query name fails with a `NullPointerException` whose message starts with "Named
    // query has not been found".
    assertTrue((r.got[1] as NullPointerException).message!!.startsWith("Named query has not been found"))
  }

  @Test
  fun mainThreadError() {
    val r = Replies()
    MainThreadResult(r).error("E1", "msg", null)
    // `MainThreadResult` posts the error to the main looper, so it only arrives after idling.
    idle()
    assertEquals(listOf(listOf("E1", "msg", null)), r.got)
  }

  @Test
  fun webViewClientCallbacks() {
    val sent = ArrayList<Pair<String, Any?>>()
    val manager = InstanceManager()
    val client = HolderC(ClientApi(Registrar(manager, Messenger { name, message, _ -> sent += name to message })))
    val view = WebView(RuntimeEnvironment.getApplication())
    val handler = object : SslErrorHandler() {}
    val error = SslError(SslError.SSL_EXPIRED, null as SslCertificate?, "https://example.org")
    DispatchTask(client, view, handler, error, 11).run()
    manager.addInstance(client)
    // The two SSL dispatches produce a single onReceivedSslError message in total.
    DispatchTask(client, view, handler, error, 11).run()
    // Kind 10 sends onFormResubmission.
    DispatchTask(client, view, Message.obtain(), Message.obtain(), 10).run()
    val channel = "dev.flutter.pigeon.webview_flutter_android.WebViewClient."
    assertEquals(listOf(channel + "onReceivedSslError", channel + "onFormResubmission"), sent.map { it.first })
    // The SSL message carries the client's instance id 0 followed by the view, handler and error.
    assertEquals(listOf(0L, view, handler, error), sent[0].second)
  }

  @Test
  fun userMetadata() {
    val dir = Files.createTempDirectory("meta").toFile()
    val metadata = UserMetadata(MetaDataStore(dir)).apply { userId.set("u42", false) }
    // Kind 99 writes user-data, keys and rollouts as JSON files under the session directory.
    DispatchTask(metadata, "s1", mapOf("plan" to "pro"), listOf("r1"), 99).run()
    DispatchTask(UserMetadata(MetaDataStore(dir)), "s2", mapOf<String, String>(), listOf<Any>(), 99).run()
    assertEquals(listOf("""{"userId":"u42"}""", """{"plan":"pro"}""", """["r1"]"""), listOf("user-data", "keys", "rollouts").map { File(dir, "s1/$it").readText() })
    // With no user id, keys or rollouts, nothing is written, so the session directory is never
    // created.
    assertFalse(File(dir, "s2").exists())
  }
}
