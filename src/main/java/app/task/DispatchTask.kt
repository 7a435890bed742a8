/*
 * Bundles many unrelated deferred actions into one Runnable: each instance holds four untyped
 * values and an integer kind, and run() casts those values to the types its branch expects. The
 * branches forward WebView client events to Dart over message channels, set keys and record
 * Flutter errors in a crash reporter, schedule transport events, reply with a map position, answer
 * Firestore aggregate, pipeline and named-query calls, send a RunAggregationQuery request, and
 * write session metadata. Results go back through a callback, completion source or result object
 * captured among the four values, never through a return value. Callers must place each value in
 * the slot its kind reads, or the branch fails at its first cast. The only state shared between
 * runs is the cached method descriptor and the query's stored target.
 */
package app.task

import aggregates.AggregateFieldList
import android.net.http.SslError
import android.os.Handler
import android.os.Message
import android.support.v4.media.session.a_2
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import backends.DefaultTransportBackend
import callbacks.EmptyCallback
import calls.CallProvider
import channel.MainThreadResult
import channels.Messenger
import channels.MethodResult

import com.google.android.gms.internal.measurement.i7_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

import continuations.TaskContinuation
import core.LogTask
import core.RecordErrorTask
import core.SetKeyTask
import corequery.CoreClient
import corequery.CoreQuery
import crash.CrashReporter
import crashlytics.CrashlyticsPlugin
import crashreport.DartFrame
import crashreport.FlutterErrorReport
import errorhandling.ExceptionReporter
import errors.ChannelErrors

import firestore.AggregateQueryMessage
import firestore.AggregateResultMessage
import firestore.AggregateSource
import firestore.AggregateType
import firestore.FirestoreAppMessage
import firestore.FirestorePlugin
import firestore.GetOptionsMessage
import firestore.PigeonResult
import firestore.PipelineResultMessage
import firestore.PipelineSnapshotMessage

import geo.GeoPoint
import instances.FirestoreHandle

import io.flutter.plugins.firebase.crashlytics.FlutterError

import java.util.Objects
import java.util.concurrent.atomic.AtomicMarkableReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import location.PositionReply
import maps.MapController
import marshalling.ProtoMarshaller
import metastore.MetaDataStore
import network.NetworkStore
import persistence.EventStore

import pipeline.AggregateField
import pipeline.AggregateQueryRef
import pipeline.AggregateSnapshot
import pipeline.AverageField
import pipeline.CountField
import pipeline.ErrorCode
import pipeline.FieldPaths
import pipeline.FirestoreError
import pipeline.MessageChannel
import pipeline.NamedQuery
import pipeline.PipelineResult
import pipeline.QuerySnapshotResult
import pipeline.SumField

import protos.AggregationProto
import protos.AggregationQueryProto
import protos.AggregationRequestProto
import protos.AggregationResponseProto
import protos.AvgProto
import protos.CountProto
import protos.FieldReferenceProto
import protos.FirestoreService
import protos.SumProto

import queues.EventPost
import queues.SerialQueue
import remote.RemoteDatastore
import replies.ReplyCallback
import reporting.FatalErrors
import rpc.CallType
import runtime.EventInternal
import runtime.TransportContext
import services.DefaultScheduler
import services.ScheduleStep
import session.UserMetadata
import transport.ScheduleCallback

import webview.HolderC
import webview.InstanceManager
import webview.ReplyHandler

/** Runs one of several deferred actions; [kind] selects the action and how the four captured values are read. */
class DispatchTask(val first: Any?, val second: Any?, val third: Any?, val payload: Any?, val kind: Int) :
    Runnable {

    /**
     * Builds the crash-key action: the callback moves into first, the two strings into second and
     * third, and kind is fixed to 2, which is the order the kind 2 branch reads them back.
     */
    constructor(method: String?, arguments: String?, callback: ReplyCallback?, plugin: CrashlyticsPlugin?) : this(callback, method, arguments, plugin, 2)

    /**
     * Forwards a WebView SSL error to Dart by sending client, view, handler and error as one
     * four-item list on the onReceivedSslError channel, with the reply routed to a ReplyHandler
     * around a new EmptyCallback. The first value must be a HolderC, whose api supplies the
     * registrar used for the instance check, messenger and codec.
     */
    private fun notifySslError() {
        val client = this.first as HolderC
        val view = this.second as WebView
        val handler = this.third as SslErrorHandler
        val error = this.payload as SslError
        val api = client.api
        val callback = EmptyCallback(9)
        val registrar = api.registrar
        // The message is sent only while the client is still registered in the instance manager;
        // otherwise an error object is built and the method returns, so Dart is not told about
        // this event.
        if (!(registrar.instanceManager as InstanceManager).containsInstance(client)) {
            ChannelErrors.create("missing-instance-error",  "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.",  "")
            return
        }
        val messenger = registrar.messenger as Messenger
        val codec = registrar.codec()
        MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", codec, null)
            .send(listOf(client, view, handler, error), ReplyHandler(callback, 29))
    }

    /**
     * Same flow as notifySslError for a failed resource request; the third and fourth values must
     * be a WebResourceRequest and a WebResourceError.
     */
    private fun notifyRequestError() {
        val client = this.first as HolderC
        val view = this.second as WebView
        val request = this.third as WebResourceRequest
        val error = this.payload as WebResourceError
        val api = client.api
        val callback = EmptyCallback(9)
        val registrar = api.registrar
        if (!(registrar.instanceManager as InstanceManager).containsInstance(client)) {
            ChannelErrors.create("missing-instance-error",  "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.",  "")
            return
        }
        val messenger = registrar.messenger as Messenger
        val codec = registrar.codec()
        MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec, null)
            .send(listOf(client, view, request, error), ReplyHandler(callback, 25))
    }

    /**
     * Same flow for an HTTP error; here the fourth value must be a WebResourceResponse, and the
     * channel is onReceivedHttpError.
     */
    private fun notifyHttpError() {
        val client = this.first as HolderC
        val view = this.second as WebView
        val request = this.third as WebResourceRequest
        val response = this.payload as WebResourceResponse
        val api = client.api
        val callback = EmptyCallback(9)
        val registrar = api.registrar
        if (!(registrar.instanceManager as InstanceManager).containsInstance(client)) {
            ChannelErrors.create("missing-instance-error",  "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.",  "")
            return
        }
        val messenger = registrar.messenger as Messenger
        val codec = registrar.codec()
        MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", codec, null)
            .send(listOf(client, view, request, response), ReplyHandler(callback, 18))
    }

    /**
     * Each branch casts first, second, third and payload to its own types, so a value in the wrong
     * slot fails at the cast before any work is done. Kinds 11 to 13 call the private helpers
     * above, and any kind not listed, negatives included, falls through to the metadata branch.
     */
    override fun run() {
        when (this.kind) {
            // Kind 0 expects an AnalyticsPlugin, two strings and a TaskCompletionSource; the
            // strings go into the request handed to the plugin's measurement object, and the
            // source completes with null on success or with the caught exception, so an Exception
            // reaches waiters of its task instead of leaving run.
            0 -> {
                val plugin = this.first as AnalyticsPlugin
                val name = this.second as String
                val value = this.third as String
                val completion = this.payload as TaskCompletionSource<Any?>
                try {
                    val measurement = plugin.analytics.a
                    measurement.c(i7_2(measurement, null, name, value, false))
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            // Kind 1 schedules an event on the transport backend named by the context. The
            // callback receives null after the event has gone through the store's critical
            // section, or an exception when the backend is missing or a step throws.
            1 -> {
                val scheduler = this.first as DefaultScheduler
                val context = this.second as TransportContext
                val name = context.backendName
                val callback = this.third as ScheduleCallback
                val event = this.payload as EventInternal
                val logger = DefaultScheduler.LOGGER
                try {
                    val transportBackend = scheduler.backendRegistry.get(name)
                    // A missing backend is not thrown: a warning is logged and an
                    // IllegalArgumentException naming the backend goes to the callback, so the
                    // caller sees it like any other failure.
                    if (transportBackend == null) {
                        val format = "Transport backend '$name' is not registered"
                        logger.warning(format)
                        callback.onSchedule(IllegalArgumentException(format))
                    } else {
                        // The backend decorates the event before it is stored, and
                        // onSchedule(null) is called only after runCriticalSection returns.
                        val decoratedEvent = (transportBackend as DefaultTransportBackend).decorate(event)
                        (scheduler.guard as EventStore).runCriticalSection(ScheduleStep(scheduler, context, decoratedEvent, 0))
                        callback.onSchedule(null)
                    }
                } catch (fail: Exception) {
                    // Any exception from lookup, decoration or the critical section is logged with
                    // its message and handed to the callback.
                    logger.warning("Error scheduling event ${fail.message}")
                    callback.onSchedule(fail)
                }
            }
            // Kind 2 submits a SetKeyTask with the two strings to the common worker and replies
            // success at once, so the reply does not wait for the key to be written; an exception
            // from getting the instance or submitting goes to reportFailure.
            2 -> {
                val method = this.second as String
                val arguments = this.third as String
                val result = this.first as ReplyCallback
                val plugin = this.payload as CrashlyticsPlugin
                try {
                    val core = CrashReporter.getInstance().core
                    core.workers.common.submit(SetKeyTask(core, method, arguments, 0))
                    result.invoke(Result.success(Unit))
                } catch (e: Exception) {
                    CrashlyticsPlugin.reportFailure(result, e)
                }
            }
            // Kind 3 turns a Flutter error report into a recorded FlutterError. Steps run in
            // order: build-id keys, reason and exception keys, the stack trace rebuilt from Dart
            // frames, an optional log line, fatal or non-fatal recording, then the success reply;
            // an exception at any step skips the rest and goes to reportFailure.
            3 -> {
                val errorInfo = this.first as FlutterErrorReport
                val plugin = this.second as CrashlyticsPlugin
                val result = this.third as ReplyCallback
                val handler = this.payload as Handler
                try {
                    val reporter = CrashReporter.getInstance()
                    val core = reporter.core
                    val message = errorInfo.exception
                    val exceptionName = errorInfo.reason
                    val description = errorInfo.information
                    val isFatal = errorInfo.fatal
                    var buildId = errorInfo.buildId
                    val buildIds = errorInfo.buildIds
                    // A build-id override set on the plugin wins over the report's own build id;
                    // build-id.0 is written only if the resulting string is non-empty.
                    val buildIdOverride = plugin.buildIdOverride
                    if (buildIdOverride != null) {
                        buildId = buildIdOverride
                    }
                    if (buildId.length > 0) {
                        val keyCore = CrashReporter.getInstance().core
                        keyCore.workers.common.submit(SetKeyTask(keyCore, "com.crashlytics.flutter.build-id.0", buildId, 1))
                    }
                    // Extra build ids are numbered from 1, after the primary slot 0: buildIds
                    // ["a", "b"] give build-id.1 = a and build-id.2 = b, whether or not build-id.0
                    // was written. Each entry is cast to String, so a non-string entry fails the
                    // whole report.
                    var buildIdIndex = 1
                    for (entry in buildIds) {
                        val keyCore = CrashReporter.getInstance().core
                        keyCore.workers.common.submit(SetKeyTask(keyCore, "com.crashlytics.flutter.build-id.${buildIdIndex++}", entry as String, 1))
                    }

                    val exception: FlutterError
                    // With an exception name, for example StateError, the reason "thrown
                    // StateError" is posted to the event sink if one is attached and stored under
                    // flutter_error_reason, and the message becomes "<message>. Error thrown
                    // StateError."; without a name the message is used as is and no reason key is
                    // set.
                    if (exceptionName != null) {
                        val reason = "thrown $exceptionName"
                        val eventSink = plugin.eventSink
                        if (eventSink != null) {
                            // The post goes through the captured Handler, so the sink is reached
                            // on that handler's thread, not on the one running this task.
                            handler.post(EventPost(22, eventSink, reason))
                        }
                        core.workers.common.submit(SetKeyTask(core, "flutter_error_reason", reason, 0))
                        exception = FlutterError("$message. Error thrown $exceptionName.")
                    } else {
                        exception = FlutterError(message)
                    }
                    // The raw message is stored under flutter_error_exception in both cases.
                    core.workers.common.submit(SetKeyTask(core, "flutter_error_exception", message, 0))
                    val stackTraceElementsList = mutableListOf<StackTraceElement?>()
                    // Each Dart frame becomes a StackTraceElement; a null class name becomes an
                    // empty string, and a frame whose construction throws is logged and dropped,
                    // so the rebuilt trace can be shorter than the Dart one but holds no nulls.
                    for (frame in errorInfo.stackTrace as Iterable<DartFrame>) {
                        var stackTraceElement: StackTraceElement? = null
                        try {
                            stackTraceElement = StackTraceElement(frame.className ?: "", frame.methodName, frame.fileName, frame.line.toInt())
                        } catch (exception: Exception) {
                            Log.e("FLTFirebaseCrashlytics", "Unable to generate stack trace element from Dart error.")
                        }
                        if (stackTraceElement != null) {
                            stackTraceElementsList.add(stackTraceElement)
                        }
                    }
                    // Replacing the stack trace means the recorded error shows the Dart frames,
                    // not the Java call stack of this task.
                    exception.stackTrace = stackTraceElementsList.filterNotNull().toTypedArray()
                    // Non-empty information is logged with the milliseconds since the core's start
                    // time: a start of 1000 and a current time of 4500 give 3500.
                    if (description.isNotEmpty()) {
                        val logCore = reporter.core
                        val differenceValue: Long = System.currentTimeMillis() - logCore.startTime
                        logCore.workers.common.submitTask(LogTask(logCore, differenceValue, description))
                    }
                    // Fatal errors are recorded directly on this thread, while non-fatal ones are
                    // queued as a RecordErrorTask on the common worker.
                    if (isFatal) {
                        FatalErrors.record(exception)
                    } else {
                        val recordCore = reporter.core
                        recordCore.workers.common.submit(RecordErrorTask(recordCore, exception, 0))
                    }
                    // Success is replied once every task has been submitted, not once the tasks
                    // have finished.
                    result.invoke(Result.success(Unit))
                } catch (e: Exception) {
                    CrashlyticsPlugin.reportFailure(result, e)
                }
            }
            // Kind 4 answers a current-position request from the controller's last known location;
            // the payload, if not null, is a function run after the reply has been launched.
            4 -> {
                val controller = this.first as MapController
                val result = this.second as MethodResult
                val scope = this.third as CoroutineScope
                val onDone = this.payload as (() -> Unit)?
                val location = controller.lastLocation
                // The reply is launched as a PositionReply coroutine on the main dispatcher, then
                // locating is switched off, the overlay disabled and a redraw posted; launch
                // returns at once, so these steps may run before the reply is delivered.
                if (location != null) {
                    val position = GeoPoint(location.latitude, location.longitude)
                    scope.launch(
                        Dispatchers.Main,
                        block = PositionReply(result, position, null, 7) as suspend CoroutineScope.() -> Unit
                    )
                    controller.locating = false
                    controller.locationOverlay().disable()
                    controller.mapView.postInvalidate()
                    onDone?.invoke()
                } else {
                    // Without a location the result gets error "400", and the locating flag,
                    // overlay and onDone are left as they were.
                    result.error("400", "we cannot get the current position!", "")
                }
            }
            // Kind 5 blocks on the aggregate query fetch, then builds one AggregateResultMessage
            // per requested aggregate in request order and replies with the list.
            5 -> {
                val query = this.first as AggregateQueryRef
                val source = this.second as AggregateSource
                val list = this.third as List<AggregateQueryMessage>
                val callback = this.payload as PigeonResult
                val instanceCache = FirestorePlugin.instanceCache
                try {
                    // Only the first AggregateSource constant is accepted; any other value throws
                    // before fetching and is reported through ExceptionReporter.
                    if (source.ordinal != 0) {
                        throw IllegalArgumentException("Unknown AggregateSource value: $source")
                    }
                    // Tasks.await blocks until the fetch completes and may not be called on the
                    // main thread; a failed fetch throws here and reaches the catch.
                    val snapshot = Tasks.await(query.fetch()) as AggregateSnapshot
                    val results = ArrayList<AggregateResultMessage>()
                    for (aggregate in list) {
                        // Types are matched by ordinal: 0 count, 1 sum, 2 average; any other
                        // ordinal adds nothing, so the reply can hold fewer entries than
                        // requested.
                        when (aggregate.type.ordinal) {
                            0 -> {
                                val count = snapshot.count().toDouble()
                                val response = AggregateResultMessage()
                                response.type = AggregateType.COUNT
                                response.fieldPath = null
                                response.value = count
                                results.add(response)
                            }
                            1 -> {
                                val sum = snapshot.valueOf(SumField(FieldPaths.parse(aggregate.fieldPath), "sum"))
                                // A null sum makes requireNonNull throw and fails the whole reply,
                                // whereas a null average is sent as a null value.
                                Objects.requireNonNull(sum)
                                val total = (sum as Number).toDouble()
                                val response = AggregateResultMessage()
                                response.type = AggregateType.SUM
                                response.fieldPath = aggregate.fieldPath
                                response.value = total
                                results.add(response)
                            }
                            2 -> {
                                val average = snapshot.averageOf(AverageField(FieldPaths.parse(aggregate.fieldPath), "average")) as Number?
                                val mean = if (average != null) average.toDouble() else null
                                val response = AggregateResultMessage()
                                response.type = AggregateType.AVERAGE
                                response.fieldPath = aggregate.fieldPath
                                response.value = mean
                                results.add(response)
                            }
                            else -> {}
                        }
                    }
                    callback.success(results)
                } catch (e: Exception) {
                    ExceptionReporter.reportError(callback, e)
                }
            }
            // Kind 6 runs a pipeline on the app's Firestore instance and converts each result into
            // a PipelineResultMessage with its document path, create and update times in epoch
            // milliseconds, and the fields passed through the result's converter.
            6 -> {
                val app = this.first as FirestoreAppMessage
                val list = this.second as List<Any?>
                val options = this.third as Map<String, Any?>
                val result = this.payload as PigeonResult
                try {
                    val snapshot = FirestoreService.executePipeline(FirestorePlugin.getFirestore(app), list, options)
                    val listResultList = ArrayList<PipelineResultMessage>()
                    for (model in snapshot.results as List<PipelineResult>) {
                        val reference = model.reference
                        // A result without a reference or a timestamp keeps null in that field
                        // instead of being skipped.
                        val path = if (reference != null) reference.fullPath() else null
                        val created = model.createTime
                        val createTime = if (created != null) created.toDate().time else null
                        val updated = model.updateTime
                        val updateTime = if (updated != null) updated.toDate().time else null
                        val fields = model.converter.convert(model.fields)
                        val modelBody = PipelineResultMessage()
                        modelBody.path = path
                        modelBody.createTime = createTime
                        modelBody.updateTime = updateTime
                        modelBody.data = fields
                        listResultList.add(modelBody)
                    }
                    var executionTime: Long? = null
                    val time = snapshot.executionTime
                    if (time != null) {
                        executionTime = time.toDate().time
                    }
                    val dataResult = PipelineSnapshotMessage()
                    dataResult.results = listResultList
                    // The execution time is required: when it is null the built list is dropped
                    // and an IllegalStateException is reported through ExceptionReporter.
                    if (executionTime == null) {
                        throw IllegalStateException("Nonnull field \"executionTime\" is null.")
                    }
                    dataResult.executionTime = executionTime
                    result.success(dataResult)
                } catch (e: Exception) {
                    ExceptionReporter.reportError(result, e)
                }
            }
            // Kind 7 looks up a named query loaded from a bundle and, if found, runs it with the
            // source from the options and replies with the converted snapshot; both steps block
            // through Tasks.await.
            7 -> {
                val app = this.first as FirestoreAppMessage
                val name = this.second as String
                val result = this.third as PigeonResult
                val options = this.payload as GetOptionsMessage
                try {
                    val query = Tasks.await(FirestorePlugin.getFirestore(app).namedQuery(name)) as NamedQuery?
                    if (query == null) {
                        // An unknown name is sent straight to the result as a NullPointerException
                        // pointing to loadBundle, not through ExceptionReporter.
                        result.error(NullPointerException("Named query has not been found. Please check it has been loaded properly via loadBundle()."))
                    } else {
                        val snapshot = Tasks.await(query.get(a_2.C(options.source))) as QuerySnapshotResult
                        result.success(a_2.L(snapshot, a_2.B(options.timestampBehavior)))
                    }
                } catch (e: Exception) {
                    ExceptionReporter.reportError(result, e)
                }
            }
            // Kind 8 forwards an error reply with code, message and optional details to the
            // delegate inside the MainThreadResult, on the thread that runs this task.
            8 -> {
                val result = this.first as MainThreadResult
                val code = this.second as String
                val message = this.third as String
                val details = this.payload
                (result.delegate as MethodResult).error(code, message, details)
            }
            // Kind 9 sends a RunAggregationQuery request with one aggregation per distinct alias
            // and settles the payload's TaskCompletionSource with the processed response or the
            // failure.
            9 -> {
                val handle = this.first as FirestoreHandle
                val query = this.second as CoreQuery
                val fields: ArrayList<*> = this.third as AggregateFieldList
                val completion = this.payload as TaskCompletionSource<Any?>
                val networkStore = (handle.client as CoreClient).networkStore
                val task: Task<*>
                if (networkStore.networkEnabled) {
                    val firestoreClient = networkStore.datastore as RemoteDatastore
                    val serializer = firestoreClient.serializer
                    // The query's target is computed once under a lock on the query and then
                    // reused, so concurrent callers do not build it twice.
                    val target = synchronized(query) {
                        if (query.target == null) {
                            query.target = query.toTarget(query.orderBy)
                        }
                        query.target
                    }
                    // The encoded target supplies both the structured query placed in the
                    // aggregation query and the parent path of the request.
                    val aggregationQuery = serializer.encodeQueryTarget(target)
                    val aliasMap = HashMap<String, String>()
                    val structuredAggregationQueryBuilder = AggregationQueryProto.newBuilder()
                    val structuredQueryProto = aggregationQuery.queryProto()
                    structuredAggregationQueryBuilder.f()
                    AggregationQueryProto.setQuery(structuredAggregationQueryBuilder.b as AggregationQueryProto, structuredQueryProto)
                    val aggregationQueryAggregations = ArrayList<AggregationProto>()
                    // Only the first field with a given alias becomes an aggregation. Server
                    // aliases are aggregate_N, with N counting kept fields only: aliases count,
                    // count, total give aggregate_1 for count and aggregate_2 for total.
                    val usedAliases = HashSet<String>()
                    val size = fields.size
                    var i = 1
                    var index = 0
                    while (index < size) {
                        val agg = fields[index] as AggregateField
                        index++
                        val alias = agg.alias
                        if (usedAliases.contains(alias)) continue
                        usedAliases.add(alias)
                        val aggregationAlias = "aggregate_$i"
                        aliasMap[aggregationAlias] = alias
                        val aggregateBuilder = AggregationProto.newBuilder()
                        val wrapperBuilder = FieldReferenceProto.newBuilder()
                        val fieldPath = agg.fieldPath()
                        wrapperBuilder.f()
                        i++
                        FieldReferenceProto.setFieldPath(wrapperBuilder.b as FieldReferenceProto, fieldPath)
                        val fieldReference = wrapperBuilder.b() as FieldReferenceProto
                        // The field reference is built for every field but used only by sum and
                        // average; a count uses the default CountProto instance.
                        if (agg is CountField) {
                            val countAggregation = CountProto.getDefaultInstance()
                            aggregateBuilder.f()
                            AggregationProto.setCount(aggregateBuilder.b as AggregationProto, countAggregation)
                        } else if (agg is SumField) {
                            val sumAgg = SumProto.newBuilder()
                            sumAgg.f()
                            SumProto.setField(sumAgg.b as SumProto, fieldReference)
                            val built = sumAgg.b() as SumProto
                            aggregateBuilder.f()
                            AggregationProto.setSum(aggregateBuilder.b as AggregationProto, built)
                        } else {
                            // Any field that is not a count, sum or average throws
                            // RuntimeException with "Unsupported aggregation".
                            if (agg !is AverageField) {
                                throw RuntimeException("Unsupported aggregation")
                            }
                            val avgAgg = AvgProto.newBuilder()
                            avgAgg.f()
                            AvgProto.setField(avgAgg.b as AvgProto, fieldReference)
                            val built = avgAgg.b() as AvgProto
                            aggregateBuilder.f()
                            AggregationProto.setAvg(aggregateBuilder.b as AggregationProto, built)
                        }
                        // Each aggregation carries the same aggregate_N alias that was stored in
                        // aliasMap for it.
                        aggregateBuilder.f()
                        AggregationProto.setAlias(aggregateBuilder.b as AggregationProto, aggregationAlias)
                        aggregationQueryAggregations.add(aggregateBuilder.b() as AggregationProto)
                    }
                    // All aggregations are attached at once, so an empty field list gives a
                    // request with no aggregations.
                    structuredAggregationQueryBuilder.f()
                    AggregationQueryProto.addAllAggregations(structuredAggregationQueryBuilder.b as AggregationQueryProto, aggregationQueryAggregations)
                    val structuredAggregationQuery = structuredAggregationQueryBuilder.b() as AggregationQueryProto

                    val runAggregationQueryRequestBuilder = AggregationRequestProto.newBuilder()
                    val parent = aggregationQuery.parent()
                    runAggregationQueryRequestBuilder.f()
                    AggregationRequestProto.setParent(runAggregationQueryRequestBuilder.b as AggregationRequestProto, parent)
                    runAggregationQueryRequestBuilder.f()
                    AggregationRequestProto.setQuery(runAggregationQueryRequestBuilder.b as AggregationRequestProto, structuredAggregationQuery)
                    val channel = firestoreClient.channel
                    // The method descriptor is built once and cached on the service class.
                    var methodDescriptor = FirestoreService.runAggregationQueryMethod
                    // The cached descriptor is read without a lock, and only when it is null is it
                    // checked again and built while holding the class lock, so threads that find
                    // it set skip the lock. It names RunAggregationQuery on
                    // google.firestore.v1.Firestore as server streaming, with marshallers from the
                    // default request and response instances.
                    if (methodDescriptor == null) {
                        synchronized(FirestoreService::class.java) {
                            methodDescriptor = FirestoreService.runAggregationQueryMethod
                            if (methodDescriptor == null) {
                                val descriptorBuilder = com.google.android.gms.common.api.internal.u_2.c()
                                descriptorBuilder.e = CallType.SERVER_STREAMING
                                descriptorBuilder.b = com.google.android.gms.common.api.internal.u_2.a("google.firestore.v1.Firestore", "RunAggregationQuery")
                                descriptorBuilder.a = true
                                val defaultInstance = AggregationRequestProto.getDefaultInstance()
                                descriptorBuilder.c = ProtoMarshaller(defaultInstance)
                                val responseDefaultInstance = AggregationResponseProto.getDefaultInstance()
                                descriptorBuilder.d = ProtoMarshaller(responseDefaultInstance)
                                methodDescriptor = descriptorBuilder.d()
                                FirestoreService.runAggregationQueryMethod = methodDescriptor
                            }
                        }
                    }
                    // The call waits for the provider's channel task: the continuation runs on the
                    // provider's serial queue executor, and the completion listener on the
                    // channel's async queue executor receives deferredResult and builtRequest.
                    val builtRequest = runAggregationQueryRequestBuilder.b() as AggregationRequestProto
                    val deferredResult = TaskCompletionSource<Any?>()
                    val callProvider: CallProvider = channel.callProvider
                    (callProvider.channelTask as Task<Any?>).continueWithTask(
                        (callProvider.queue as SerialQueue).executor,
                        TaskContinuation(26, callProvider, methodDescriptor)
                    ).addOnCompleteListener(channel.asyncQueue.executor, com.google.firebase.storage.v_2(channel, deferredResult, builtRequest))
                    // The response is processed on the client's worker queue by a continuation
                    // that receives aliasMap.
                    task = deferredResult.task.continueWith(firestoreClient.workerQueue.executor, TaskContinuation(25, firestoreClient, aliasMap))
                } else {
                    // With the network disabled no request is made and the task fails at once with
                    // an UNAVAILABLE FirestoreError.
                    task = Tasks.forException<Any?>(FirestoreError("Failed to get result from server.", ErrorCode.UNAVAILABLE))
                }
                // Both paths end here: success sets the completion result and failure sets its
                // exception.
                task.addOnSuccessListener { snapshot -> completion.setResult(snapshot) }
                    .addOnFailureListener { e -> completion.setException(e) }
            }
            // Kind 10 forwards a form resubmission to Dart in the same way as the helpers, sending
            // client, view and the dontResend and resend messages; nothing is sent when the client
            // is not in the instance manager.
            10 -> {
                val client = this.first as HolderC
                val view = this.second as WebView
                val dontResend = this.third as Message
                val resend = this.payload as Message
                val api = client.api
                val callback = EmptyCallback(9)
                val registrar = api.registrar
                if (!(registrar.instanceManager as InstanceManager).containsInstance(client)) {
                    ChannelErrors.create("missing-instance-error",  "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.",  "")
                } else {
                    val messenger = registrar.messenger as Messenger
                    val codec = registrar.codec()
                    MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", codec, null)
                        .send(listOf(client, view, dontResend, resend), ReplyHandler(callback, 28))
                }
            }
            // Kinds 11, 12 and 13 need their values in the slots the SSL, request error and HTTP
            // error helpers cast.
            11 -> {
                this.notifySslError()
            }
            12 -> {
                this.notifyRequestError()
            }
            13 -> {
                this.notifyHttpError()
            }
            else -> {
                // Any other kind writes a session's metadata for sessionId: the user id, then the
                // keys, then the entries, each skipped when null or empty, so a session with none
                // of them leaves the store untouched.
                val metadata = this.first as UserMetadata
                val sessionId = this.second as String
                val keys = this.third as Map<String, String>
                val entries = this.payload as List<*>
                val metaDataStore = metadata.store as MetaDataStore
                val userIdReference = metadata.userId as AtomicMarkableReference<String>

                // Only the reference of the AtomicMarkableReference is used here; its mark is not
                // read.
                if (userIdReference.reference != null) {
                    metaDataStore.writeUserId(sessionId, userIdReference.reference)
                }

                if (!keys.isEmpty()) {
                    metaDataStore.writeKeys(sessionId, keys, false)
                }

                if (!entries.isEmpty()) {
                    metaDataStore.writeEntries(sessionId, entries)
                }
            }
        }
    }
}
