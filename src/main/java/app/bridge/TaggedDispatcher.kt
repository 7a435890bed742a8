/*
 * Bundles many unrelated behaviours into one class that picks its behaviour by an integer `kind`
 * and keeps its state in two untyped slots, `primary` and `secondary`. Each constructor fixes the
 * kind and fills the slots with the objects that kind needs. Each method then casts the slots to
 * the types it expects, so calling a method on an instance of another kind fails with a cast error
 * rather than a clear message. The behaviours include completing and routing Firebase Auth
 * requests, Tink key parameters and HPKE identifiers, a serial task queue, media renderer and
 * audio offload setup, HTTP/2-style frame logging, Crashlytics settings caching and a Share Plus
 * method-channel handler. The companion object holds stateless helpers and factories that build
 * instances of particular kinds.
 */
package app.bridge

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioFormat
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.util.SparseBooleanArray
import c9.c1_2
import c9.d1_2
import c9.n0_2
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.ai_2
import com.google.android.gms.internal.firebase_auth_api.b2_2
import com.google.android.gms.internal.firebase_auth_api.b5
import com.google.android.gms.internal.firebase_auth_api.c9_2
import com.google.android.gms.internal.firebase_auth_api.da_2
import com.google.android.gms.internal.firebase_auth_api.e5_2
import com.google.android.gms.internal.firebase_auth_api.g2_2
import com.google.android.gms.internal.firebase_auth_api.h1_2
import com.google.android.gms.internal.firebase_auth_api.h5_2
import com.google.android.gms.internal.firebase_auth_api.h9_2
import com.google.android.gms.internal.firebase_auth_api.i0_2
import com.google.android.gms.internal.firebase_auth_api.i2_2
import com.google.android.gms.internal.firebase_auth_api.j6_2
import com.google.android.gms.internal.firebase_auth_api.l0
import com.google.android.gms.internal.firebase_auth_api.n1_2
import com.google.android.gms.internal.firebase_auth_api.p0_2
import com.google.android.gms.internal.firebase_auth_api.q1_2
import com.google.android.gms.internal.firebase_auth_api.q2_2
import com.google.android.gms.internal.firebase_auth_api.r0_2
import com.google.android.gms.internal.firebase_auth_api.r2_2
import com.google.android.gms.internal.firebase_auth_api.sb_2
import com.google.android.gms.internal.firebase_auth_api.t1
import com.google.android.gms.internal.firebase_auth_api.ta_2
import com.google.android.gms.internal.firebase_auth_api.tb_2
import com.google.android.gms.internal.firebase_auth_api.u7_2
import com.google.android.gms.internal.firebase_auth_api.u8_2
import com.google.android.gms.internal.firebase_auth_api.ua_2
import com.google.android.gms.internal.firebase_auth_api.ub_2
import com.google.android.gms.internal.firebase_auth_api.v8
import com.google.android.gms.internal.firebase_auth_api.va_2
import com.google.android.gms.internal.firebase_auth_api.wa_2
import com.google.android.gms.internal.firebase_auth_api.xa_2
import com.google.android.gms.internal.measurement.c2_2
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.auth.FirebaseAuth
import d2.m0_2
import d2.o0_2
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.io.File
import java.io.FileWriter
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyFactory
import java.security.Provider
import java.util.Arrays
import java.util.EnumMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.KeyAgreement
import ma.k0
import app.bridge.d0_2
import org.json.JSONException
import org.json.JSONObject
import q4.z0
import s9.a1_2

/**
 * Holds a kind tag and two values; each kind gives the two values its own meaning.
 */
class TaggedDispatcher(@JvmField val kind: Int, @JvmField var secondary: Any?, @JvmField var primary: Any?) : d0_2, ve.o_2, d5.h_2, c9.z_2, SuccessContinuation<Any?, Any?>, sb_2, p0_2, wa_2 {
    /**
     * Stores `primary` and `secondary` under the given kind. The flag is ignored and only changes
     * the argument order; `scheduleCall` uses this form for kind 11.
     */
    constructor(primary: Any?, secondary: Any?, kind: Int, flag: Boolean) : this(kind, secondary, primary)

    /**
     * Same as the primary constructor with reordered arguments. The first argument is ignored.
     */
    constructor(ignored: Any?, primary: Any?, secondary: Any?, kind: Int) : this(kind, secondary, primary)

    /**
     * Leaves both slots null so the caller can fill them later; `parseJwt` uses this with kind 22
     * and then stores the timestamps.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * Kind 2. The connector goes into `secondary` first. Then a listener built from this instance
     * is registered with the SDK. Only after that registration is `primary` set to an empty
     * HashSet.
     */
    constructor(sdk: AppMeasurementSdk, connector: z0) : this(2, connector, null) {
        sdk.a(aa.b_2(this, 0))
        primary = HashSet<Any?>()
    }

    /**
     * Kind 14, with the name in `secondary` and the pending value in `primary`.
     */
    constructor(name: String, pending: a.a_2, client: com.google.android.gms.common.api.d_2) : this(14, name, pending)

    /**
     * Kind 8, the layout `onMethodCall` expects: the share handler in `primary` and the manager
     * that tracks the pending result in `secondary`.
     */
    constructor(share: b6.c_2, manager: be.c_2) : this(8, manager, share)

    /**
     * Kind 27. `secondary` becomes a Conscrypt-backed object only if the provider exists and
     * supports both XDH key factories and XDH key agreement. Otherwise it becomes the `u8_2(6)`
     * fallback.
     */
    constructor(variant: b5) : this(27, null, variant) {
        var result: Any
        try {
            val provider: Provider = da_2.t() ?: throw GeneralSecurityException("Conscrypt is not available.")
            KeyFactory.getInstance("XDH", provider)
            KeyAgreement.getInstance("XDH", provider)
            val conscryptBacked = h9_2(provider, 0)
            result = conscryptBacked
            // `result` is assigned before `t()` runs. If `t()` throws GeneralSecurityException,
            // the catch overwrites it, and the fallback still wins.
            conscryptBacked.t()
        } catch (e: GeneralSecurityException) {
            result = u8_2(6)
        }
        secondary = result
    }

    /**
     * Kind 5 gets a map and a `b2.b_2` value for `replaceIfEquivalent`. Kind 7 gets a lock and an
     * insertion-ordered map. Kind 12 gets the queue tail for `scheduleCall`. Every other kind gets
     * the logger and level read by `isLoggable` and the frame-logging methods.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            5 -> {
                primary = HashMap<Any?, Any?>()
                secondary = b2.b_2.b
            }
            7 -> {
                primary = ReentrantLock()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            12 -> {
                // The queue tail starts as an already-present future, so the first `scheduleCall`
                // has a predecessor to listen on.
                primary = AtomicReference<Any?>(c9.p0_2.b)
                secondary = ac.e(5, false)
            }
            else -> {
                val level = Level.FINE
                // The logger is named after the class `ag.q_2`, so its configured level controls
                // whether the frame log methods print.
                val logger = Logger.getLogger(ag.q_2::class.java.name)
                w8.b_2.m(level, "level")
                secondary = level
                w8.b_2.m(logger, "logger")
                primary = logger
            }
        }
    }

    /**
     * Kind 10. `secondary` is a fresh kind-7 instance holding its own lock and ordered map;
     * `primary` is the store.
     */
    constructor(store: d5.b_2) : this(10, TaggedDispatcher(7), store)

    /**
     * Kind 9. `primary` keeps the flags for `isSupported`, and `secondary` gets one track per key
     * present in `flags.a`.
     */
    constructor(flags: u1.n_2, tracks: SparseArray<*>) : this(9, null, flags) {
        val source: SparseBooleanArray = flags.a
        val byKey = SparseArray<c2.a_2>(source.size())
        // Keys are walked by index, and SparseBooleanArray returns keys in ascending order, so
        // `append` always adds at the end. Every stored key is copied, whether its flag is true or
        // false. For example, flags {1: true, 3: false} yield tracks for keys 1 and 3.
        for (index in 0 until source.size()) {
            w8.b_2.j(index, source.size())
            val key = source.keyAt(index)
            // The cast is to a non-null type, so a key with no matching entry in `tracks` makes it
            // throw.
            val track = tracks.get(key) as c2.a_2
            byKey.append(key, track)
        }
        secondary = byKey
    }

    /**
     * Kind 29 keeps only the application context, or null if `context` is null; `getOffloadMode`
     * later caches a Boolean in its empty `secondary`. Other kinds keep the context plus an
     * `f1.n_2` built from it, the pair `createRenderers` reads.
     */
    constructor(context: Context?, kind: Int) : this(kind, null, null) {
        when (kind) {
            29 -> primary = context?.applicationContext
            else -> {
                primary = context
                secondary = f1.n_2(context, false)
            }
        }
    }

    /**
     * Kind 1. `primary` is the crypto info and `secondary` is a pattern with zero encrypted and
     * zero skipped blocks.
     */
    constructor(cryptoInfo: MediaCodec.CryptoInfo) : this(1, MediaCodec.CryptoInfo.Pattern(0, 0), cryptoInfo)

    /**
     * Validates and stores the key size in `primary`, where `buildKeyTemplate` and
     * `buildAesSivTemplate` read it. Kind 23 accepts 16 or 32 bytes; every other kind accepts 32,
     * 48 or 64. For example, 24 throws on any kind, and 48 passes on any kind except 23.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        if (kind == 23) {
            if (keySize != 16 && keySize != 32) {
                throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySize))
            }
            primary = keySize
        } else {
            if (keySize != 32 && keySize != 48 && keySize != 64) {
                throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", keySize))
            }
            primary = keySize
        }
    }

    /**
     * Settles the task source held in `secondary` for the request in `primary`. A null status
     * completes the task with `param`. Otherwise the error chosen depends on the request: a
     * multi-factor response gives an exception that carries a resolver, a pending credential gives
     * an exception that carries that credential for three status codes, and anything else is
     * mapped straight from the status.
     */
    fun completeTask(param: Any?, status: Status?) {
        val request = primary as l0
        val taskSource = secondary as TaskCompletionSource<Any?>
        p6.b0_2.i(taskSource, "completion source cannot be null")
        if (status != null) {
            if (request.p != null) {
                val firebaseAuth = FirebaseAuth.getInstance(request.c)
                val mfaResp = request.p
                // The user is passed to the resolver only for the two reauthenticate operations;
                // every other operation gets null.
                val user = if (!"reauthenticateWithCredential".equals(request.a())
                    && !"reauthenticateWithCredentialWithData".equals(request.a())) null else request.d
                // The error code and message for the multi-factor case come from the table entry
                // keyed 17078, not from the status received.
                val pair = com.google.android.gms.internal.firebase_auth_api.c0_2.a.get(17078) as Pair<*, *>
                val errorCode = pair.first as String
                val errorMessage = pair.second as String
                val infos = mfaResp.c as List<*>

                // Phone factors are collected here and ignored if they are of any other type.
                val allPhones = cd.g0_2.W(infos)
                val phones = ArrayList<ma.z_2>()
                for (index in 0 until allPhones.size) {
                    val info = allPhones[index] as ma.t_2
                    if (info is ma.z_2) {
                        phones.add(info)
                    }
                }

                // A second pass collects TOTP factors from the same list the same way.
                val allTotps = cd.g0_2.W(infos)
                val totps = ArrayList<ma.c0_2>()
                for (index in 0 until allTotps.size) {
                    val info = allTotps[index] as ma.t_2
                    if (info is ma.c0_2) {
                        totps.add(info)
                    }
                }

                // A third pass splits the factors into the two hint lists. Any factor that is
                // neither type throws IllegalArgumentException out of this method, so the task is
                // left unsettled.
                val allHints = cd.g0_2.W(infos)
                val session = mfaResp.b as String
                p6.b0_2.e(session)
                val hints = na.i()
                hints.c = ArrayList()
                hints.d = ArrayList()
                for (index in 0 until allHints.size) {
                    val hint = allHints[index] as ma.t_2
                    if (hint is ma.z_2) {
                        hints.c.add(hint)
                        continue
                    }
                    if (hint !is ma.c0_2) {
                        throw IllegalArgumentException("MultiFactorInfo must be either PhoneMultiFactorInfo or TotpMultiFactorInfo. The factorId of this MultiFactorInfo: " + hint.v())
                    }
                    hints.d.add(hint)
                }
                hints.b = session

                // The resolver needs the app name, so it is read from the FirebaseAuth instance of
                // the request's app.
                val app = firebaseAuth.a
                app.a()
                val appName = app.b
                val resolver = na.h_2(phones, hints, appName, mfaResp.d as k0, user, totps)
                val exception = ma.m_2(errorCode, errorMessage)
                exception.b = resolver
                taskSource.setException(exception)
                return
            }
            // A pending credential is only checked when no multi-factor response is present.
            val credential = request.n
            if (credential != null) {
                val email = request.o
                val resultCode = status.a
                val error: v9.j_2
                // Only status codes 17012, 17007 and 17025 get an exception holding the credential
                // and email. Any other code takes the generic mapping.
                if (resultCode != 17012 && resultCode != 17007 && resultCode != 17025) {
                    error = com.google.android.gms.internal.firebase_auth_api.c0_2.c(status)
                } else {
                    // A code missing from the table falls back to the message "An internal error
                    // has occurred.".
                    val pair = com.google.android.gms.internal.firebase_auth_api.c0_2.a.get(resultCode) as Pair<*, *>?
                    val errorMessage = com.google.android.gms.internal.firebase_auth_api.c0_2.b(
                        if (pair != null) pair.second as String else "An internal error has occurred.", status)
                    val errorCode = com.google.android.gms.internal.firebase_auth_api.c0_2.a(resultCode)
                    val exception = ma.n_2(errorCode, errorMessage)
                    exception.b = credential
                    exception.c = email
                    error = exception
                }
                taskSource.setException(error)
                return
            }
            taskSource.setException(com.google.android.gms.internal.firebase_auth_api.c0_2.c(status))
            return
        }
        // Reached only when `status` is null.
        taskSource.setResult(param)
    }

    /**
     * Kind 26 maps its curve in `primary` straight to a KEM id. Other kinds read the HMAC name
     * from the `b5` in `primary`, and only "HmacSha256" is accepted. For example, "HmacSha384"
     * resolves a KDF id, fails the comparison with `c9_2.f`, and throws "Could not determine HPKE
     * KEM ID".
     */
    @Throws(GeneralSecurityException::class)
    fun getHpkeKemId(): ByteArray {
        when (kind) {
            26 -> {
                return when (primary as ai_2) {
                    ai_2.NIST_P256 -> c9_2.c
                    ai_2.NIST_P384 -> c9_2.d
                    ai_2.NIST_P521 -> c9_2.e
                    else -> throw GeneralSecurityException("Could not determine HPKE KEM ID")
                }
            }
            else -> {
                val kdfId = when ((primary as b5).b) {
                    "HmacSha256" -> c9_2.f
                    "HmacSha384" -> c9_2.g
                    "HmacSha512" -> c9_2.h
                    else -> throw GeneralSecurityException("Could not determine HPKE KDF ID")
                }
                // Arrays.equals compares the id bytes by content, not by reference.
                if (!Arrays.equals(kdfId, c9_2.f)) {
                    throw GeneralSecurityException("Could not determine HPKE KEM ID")
                }
                return c9_2.b
            }
        }
    }

    /**
     * Picks the implementation by input length. Up to 64 bytes go to `primary`, and longer inputs
     * go to `secondary`; for example, 64 bytes use `primary` and 65 use `secondary`.
     */
    @Throws(GeneralSecurityException::class)
    override fun a(salt: ByteArray, len: Int): ByteArray {
        return if (salt.size <= 64) {
            (primary as tb_2).a(salt, len)
        } else {
            (secondary as ub_2).a(salt, len)
        }
    }

    /**
     * Builds a primitive from a key by looking up a constructor in the registry in `primary`. The
     * lookup is keyed by the pair of the key's runtime class and the primitive class named by the
     * parameters in `secondary`.
     */
    @Throws(GeneralSecurityException::class)
    override fun b(arg: h5_2): Any? {
        val registry = primary as ua_2
        val params = secondary as xa_2
        val key = arg.a()
        val primitiveClass = params.zza()
        val index = va_2(key.javaClass, primitiveClass)
        val constructors = registry.a
        // A missing (key class, primitive class) pair throws instead of returning null.
        if (!constructors.containsKey(index)) {
            throw GeneralSecurityException(c2_2.p("No PrimitiveConstructor for ", index.toString(), " available, see https://developers.google.com/tink/faq/registration_errors"))
        }
        val constructor = constructors.get(index) as ta_2
        return constructor.c.a_4(key)
    }

    /**
     * Kind 11 wrapper created by `scheduleCall`.
     */
    @Throws(ExecutionException::class)
    override fun call(): ListenableFuture<*> {
        val state = primary as c9.h0_2
        // compareAndSet lets at most one caller move the state from NOT_RUN to STARTED and run the
        // wrapped callable. Every later call returns `n0_2.Q` when it is set, and a new `n0_2`
        // otherwise.
        if (!state.compareAndSet(c9.g0_2.NOT_RUN, c9.g0_2.STARTED)) {
            val cancelled = n0_2.Q
            if (cancelled != null) {
                return cancelled
            }
            return n0_2()
        }
        return (secondary as c9.z_2).call()
    }

    /**
     * Drops both references; methods that cast a slot to a non-null type will fail afterwards.
     */
    fun clear() {
        primary = null
        secondary = null
    }

    /**
     * SparseBooleanArray.get returns false for a key it does not hold, so unknown track types
     * report false.
     */
    fun isSupported(t: Int): Boolean {
        return (primary as u1.n_2).a[t]
    }

    /**
     * Expects the context in `primary` and the `f1.n_2` in `secondary`. Returns the renderers in a
     * fixed order: video, audio, text, metadata, then the remaining ones.
     */
    fun createRenderers(eventHandler: Handler, videoRendererEventListener: b2.e0_2, audioRendererEventListener: b2.e0_2, textRendererOutput: b2.e0_2, metadataRendererOutput: b2.e0_2): Array<b2.a_2> {
        val ret = ArrayList<b2.a_2>()

        val context = primary as Context?
        val drmSessionManager = secondary as f1.n_2

        // The video builder gets the DRM object, the event handler and the listener, plus the
        // values 5000L and 50.
        val videoBuilder = x2.i(context)
        videoBuilder.c = drmSessionManager
        videoBuilder.d = 5000L
        videoBuilder.e = eventHandler
        videoBuilder.f = videoRendererEventListener
        videoBuilder.g = 50

        // The `b` field is checked here and set to true once the checks pass, so this builder
        // produces a single renderer.
        w8.b_2.s(!videoBuilder.b)
        // The check passes only when the event handler and the video listener are both set or
        // both null.
        w8.b_2.s(if (videoBuilder.e != null) videoBuilder.f != null else videoBuilder.f == null)
        videoBuilder.b = true
        ret.add(x2.k_2(videoBuilder))

        // The audio sink builder is marked as used in the same way before its defaults are filled.
        val sinkBuilder = q2_2()
        sinkBuilder.b = context
        sinkBuilder.c = d2.c_2.c
        w8.b_2.s(!sinkBuilder.a)
        sinkBuilder.a = true

        // Defaults are filled only for fields still null, so values set earlier on the builder are
        // kept.
        if (sinkBuilder.d == null) {
            sinkBuilder.d = ac.e(arrayOf<v1.l_2>())
        }
        // When no capabilities object is preset, one is built from a kind-29 instance and a
        // default. When one is preset, the builder requires `P` and `e` to still be unset.
        if (sinkBuilder.f == null) {
            if (sinkBuilder.P == null) {
                sinkBuilder.P = TaggedDispatcher(context, 29)
            }
            if (sinkBuilder.e == null) {
                sinkBuilder.e = d2.n0_2.a
            }
            val capabilitiesBuilder = kc.w_2(context)
            // The default capabilities are used only when no context was supplied; with a context
            // this is null.
            val defaultCapabilities = if (context != null) null else sinkBuilder.c as d2.c_2?
            val builderContext = capabilitiesBuilder.b as Context?
            if (builderContext == null) {
                capabilitiesBuilder.e_2 = defaultCapabilities
            }
            val existing = sinkBuilder.P as TaggedDispatcher?
            capabilitiesBuilder.c = existing
            capabilitiesBuilder.d = sinkBuilder.e as d2.n0_2?
            if (existing == null) {
                capabilitiesBuilder.c = TaggedDispatcher(builderContext, 29)
            }
            sinkBuilder.f = d2.e0_2(capabilitiesBuilder)
        } else {
            w8.b_2.s(sinkBuilder.P == null)
            w8.b_2.s(sinkBuilder.e == null)
        }
        // The audio renderer shares the context and DRM object with the video renderer and plays
        // through the sink just built.
        val audioSink = m0_2(sinkBuilder)
        ret.add(o0_2(context, drmSessionManager, eventHandler, audioRendererEventListener, audioSink))
        // The text and metadata renderers deliver output on the event handler's looper.
        val textLooper = eventHandler.looper
        ret.add(t2.e(textRendererOutput, textLooper))
        val metadataLooper = eventHandler.looper
        ret.add(l2.b_2(metadataRendererOutput, metadataLooper))
        ret.add(l2.b_2(metadataRendererOutput, metadataLooper))
        ret.add(y2.a_2())

        ret.add(j2.h_2(j2.b_2(context, 0)))
        return ret.toTypedArray()
    }

    /**
     * Works on a kind-29 instance. Returns `d2.h_2.d` before Android Q, for an unknown sample rate
     * (-1), an encoding of 0, an API level below what the encoding needs, a channel mask of 0, or
     * a format that AudioFormat.Builder rejects.
     */
    fun getOffloadMode(attributes: u1.e, format: u1.p_2): d2.h_2 {
        val sampleRate = format.G
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.Q && sampleRate != -1) {
            val context = primary as Context?
            val cached = secondary as Boolean?
            val variableRateSupported: Boolean
            // Variable-rate support is queried once and cached in `secondary`. Only the reply
            // "offloadVariableRateSupported=1" counts as true; a null reply or a null context
            // caches false.
            if (cached != null) {
                variableRateSupported = cached
            } else {
                if (context != null) {
                    val parameters = v1.g_2.d(context).getParameters("offloadVariableRateSupported")
                    secondary = parameters != null && parameters == "offloadVariableRateSupported=1"
                } else {
                    secondary = false
                }
                variableRateSupported = secondary as Boolean
            }
            // The non-null assertion throws if the format has no MIME type.
            val mimeType = format.n!!
            val encoding = u1.d0_2.c(mimeType, format.k)
            if (encoding != 0 && sdkInt >= x1.f0.s(encoding)) {
                val channelMask = x1.f0.t(format.F)
                if (channelMask == 0) {
                    return d2.h_2.d
                }
                val audioFormat: AudioFormat
                try {
                    audioFormat = AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask).setEncoding(encoding).build()
                } catch (e: IllegalArgumentException) {
                    return d2.h_2.d
                }
                // Android S and later use one helper, and Android Q and R use the other. Both
                // receive the built format, the attributes and the cached flag.
                if (sdkInt >= Build.VERSION_CODES.S) {
                    return d0.d0_2.a(audioFormat, attributes.a(), variableRateSupported)
                }
                return d0.c0_2.h(audioFormat, attributes.a(), variableRateSupported)
            }
            return d2.h_2.d
        }
        return d2.h_2.d
    }

    /**
     * Uses the Logger in `primary` and the Level in `secondary` set by the default branch of the
     * kind constructor. Every frame log method checks this first, so no message is built when the
     * level is off.
     */
    fun isLoggable(): Boolean {
        return (primary as Logger).isLoggable(secondary as Level)
    }

    /**
     * Writes a DATA line whose byte preview is capped by `previewBuffer` at 64 bytes.
     */
    fun logDataFrame(outbound: Int, streamId: Int, buffer: ai.j_2, length: Int, endStream: Boolean) {
        if (isLoggable()) {
            (primary as Logger).log(secondary as Level,
                l4.a_2.A(outbound) + " DATA: streamId=" + streamId + " endStream=" + endStream +
                " length=" + length + " bytes=" + previewBuffer(buffer))
        }
    }

    /**
     * Handles a successful response by kind. Kinds 16 and 18 turn tokens into a bearer token and
     * pass it on with this instance as the follow-up callback. Kind 17 reports an enrollment
     * result. Every other kind just signals the callback in `primary`.
     */
    override fun l(response: i0_2?) {
        when (kind) {
            16 -> {
                val callback = primary as com.google.android.gms.internal.firebase_auth_api.a0_2
                val tokens = response as r2_2
                // Both token strings must be non-empty. Otherwise the callback receives a failure
                // built from "INTERNAL_SUCCESS_SIGN_OUT" instead of a token.
                if (!TextUtils.isEmpty(tokens.a) && !TextUtils.isEmpty(tokens.b)) {
                    val expiresIn = e5_2.k(tokens.a)
                    val token = q1_2(tokens.b, tokens.a, expiresIn, "Bearer")
                    ((secondary as kc.w_2).e_2 as h9_2).A(token, null, null, false, null, callback, this)
                } else {
                    callback.a(android.support.v4.media.session.a_2.V("INTERNAL_SUCCESS_SIGN_OUT"))
                }
            }
            // Kind 17 keeps the callback in `secondary` and the original request in `primary`. The
            // request's class decides how the enrollment is reported.
            17 -> {
                val callback = secondary as com.google.android.gms.internal.firebase_auth_api.a0_2
                val enrollment = response as b2_2
                val request = primary as com.google.android.gms.internal.firebase_auth_api.c2_2
                if (request is g2_2) {
                    callback.zzb(enrollment.a())
                } else {
                    if (request !is i2_2) {
                        throw IllegalArgumentException(c2_2.p("startMfaEnrollmentRequest must be an instance of either StartPhoneMfaEnrollmentRequest or StartTotpMfaEnrollmentRequest but was ",
                            request.javaClass.name, "."))
                    }
                    callback.p(enrollment)
                }
            }
            // Kind 18 builds the token the same way as kind 16 but skips the empty-field check.
            18 -> {
                val tokens = response as h1_2
                val expiresIn = e5_2.k(tokens.a)
                val token = q1_2(tokens.b, tokens.a, expiresIn, "Bearer")
                ((secondary as v8).d as h9_2)
                    .A(token, null, null, false, null,
                        primary as com.google.android.gms.internal.firebase_auth_api.a0_2, this)
            }
            else -> {
                (primary as com.google.android.gms.internal.firebase_auth_api.a0_2).zza()
            }
        }
    }

    /**
     * Writes a GO_AWAY line. The debug data is written into a new buffer, and only that buffer is
     * handed to `previewBuffer`.
     */
    fun logGoAway(outbound: Int, lastStreamId: Int, errorCode: cg.a_2, debugData: ai.m_2) {
        if (isLoggable()) {
            val direction = l4.a_2.A(outbound)
            val errorText = errorCode.toString()
            val length = debugData.c()
            val buffer = ai.j_2()
            buffer.R(debugData)
            (primary as Logger).log(secondary as Level,
                direction + " GO_AWAY: lastStreamId=" + lastStreamId + " errorCode=" + errorText +
                " length=" + length + " bytes=" + previewBuffer(buffer))
        }
    }

    /**
     * The ack field is printed as false whatever the frame held, and the payload is printed as a
     * number.
     */
    fun logPing(outbound: Int, payload: Long) {
        if (isLoggable()) {
            (primary as Logger).log(secondary as Level, l4.a_2.A(outbound) + " PING: ack=false bytes=" + payload)
        }
    }

    /**
     * Writes an RST_STREAM line with the stream id and error code.
     */
    fun logRstStream(outbound: Int, streamId: Int, errorCode: cg.a_2) {
        if (isLoggable()) {
            (primary as Logger).log(secondary as Level,
              l4.a_2.A(outbound) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode)
        }
    }

    /**
     * Handles a Share Plus channel call using the handler in `primary` and the manager in
     * `secondary`. Each call makes `result` the manager's pending result. A result still pending
     * from an earlier call is first failed with "dev.fluttercommunity.plus/share/unavailable".
     */
    override fun onMethodCall(call: ve.n_2, result: ve.p_2) {
        val manager = secondary as be.c_2
        val arguments = call.b
        // Non-map arguments throw before any state changes.
        if (arguments !is Map<*, *>) {
            throw IllegalArgumentException("Map arguments expected")
        }
        val sharedQueue: AtomicBoolean = manager.b
        // When the flag is true, no earlier result is pending, so none needs failing. Both
        // branches then clear the pending-intent string and leave the flag false.
        if (sharedQueue.compareAndSet(true, false)) {
            SharePlusPendingIntent.a = ""
            sharedQueue.set(false)
            manager.a = result as pd.j_2
        } else {
            val pending = manager.a
            if (pending != null) {
                pending.a("dev.fluttercommunity.plus/share/unavailable")
            }
            SharePlusPendingIntent.a = ""
            sharedQueue.set(false)
            manager.a = result as pd.j_2
        }
        try {
            // For "share", the result is not answered here and stays in `manager.a`. Every other
            // method name is answered at once through `b()`.
            if (call.a == "share") {
                (primary as b6.c_2).K(arguments)
                return
            }
            (result as pd.j_2).b()
        } catch (e: Throwable) {
            // On failure the flag is set back to true and the pending result is dropped before the
            // error is reported, so the next call will not try to fail it again.
            sharedQueue.set(true)
            manager.a = null
            (result as pd.j_2).c("Share failed", e.message, e)
        }
    }

    /**
     * Lists only the settings that `g` reports as present, with the value for each read from
     * `settings.b` at that setting's index.
     */
    fun logSettings(outbound: Int, settings: cg.m_2) {
        if (isLoggable()) {
            val builder = StringBuilder()
            builder.append(l4.a_2.A(outbound))
                .append(" SETTINGS: ack=false settings=")
            // An EnumMap prints its entries in enum declaration order, so the logged table has a
            // stable order.
            val table = EnumMap<ag.r_2, Int>(ag.r_2::class.java)
            for (setting in ag.r_2.values()) {
                if (settings.g(setting.a)) {
                    table[setting] = settings.b[setting.a]
                }
            }
            builder.append(table.toString())
            (primary as Logger)
                .log(secondary as Level, builder.toString())
        }
    }

    /**
     * Writes a WINDOW_UPDATE line with the stream id and increment.
     */
    fun logWindowUpdate(windowSizeIncrement: Long, outbound: Int, streamId: Int) {
        if (isLoggable()) {
            (primary as Logger).log(secondary as Level,
              l4.a_2.A(outbound) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + windowSizeIncrement)
        }
    }

    /** Runs [callable] on [executor] only after the previously scheduled call has finished. */
    fun scheduleCall(callable: c9.z_2, executor: Executor): ListenableFuture<*> {
        // The future that runs the callable is created in the NOT_RUN state, with this queue and
        // the executor stored on it.
        val trustedListenableFutureTask = c9.h0_2(c9.g0_2.NOT_RUN)
        trustedListenableFutureTask.b = executor
        trustedListenableFutureTask.a = this
        // The kind-11 wrapper uses that future's state to run the callable at most once.
        val task = TaggedDispatcher(trustedListenableFutureTask, callable, 11, false)

        val newBottom = c9.a1_2()
        // getAndSet atomically swaps in the new tail. Concurrent callers each get a distinct
        // predecessor, so calls run in the order their swaps happened.
        val oldBottom = (primary as AtomicReference<Any?>).getAndSet(newBottom) as ListenableFuture<*>
        val newTop = d1_2()
        newTop.R = c1_2(newTop, task)
        // The new step is attached to the previous tail, so it starts only after that tail
        // completes.
        oldBottom.addListener(newTop, trustedListenableFutureTask)

        // The same listener is added to both the returned future and the step, on a direct
        // executor, so it runs on the thread that completes each one.
        val next = c9.m0_2.e(newTop)
        val trustedListenableFutureTaskListener = c9.f0(newTop, newBottom, oldBottom, next, trustedListenableFutureTask, 0)
        val directExecutor = c9.e0_2.INSTANCE
        next.addListener(trustedListenableFutureTaskListener, directExecutor)
        newTop.addListener(trustedListenableFutureTaskListener, directExecutor)
        return next
    }

    /**
     * Requires `setKeySize` to have stored a size in `primary` and a `b5` variant in `secondary`.
     * Either one missing throws GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    fun buildKeyTemplate(): j6_2 {
        val size = primary as Int?
            ?: throw GeneralSecurityException("Key size is not set")
        val variant = secondary as b5?
            ?: throw GeneralSecurityException("Variant is not set")
        return j6_2(size, variant)
    }

    /**
     * Fetches settings JSON on the executor of `primary` and blocks on `get()`. For a non-null
     * result it caches the JSON to a file, records the session id, and publishes the parsed
     * settings. A null result skips all of that. Both paths return a completed task with a null
     * result.
     */
    @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
    override fun then(result: Any?): Task<Any?> {
        val controller = secondary as c6.i
        val settingsJson = (primary as va.d_2).c.a.submit(ac.b_2(this, 2)).get() as JSONObject?
        var writer: FileWriter? = null
        if (settingsJson != null) {
            val parsedSettingsData = (controller.d as m6.i).l(settingsJson)
            val cache = controller.f as mc.c_2
            val expiresAt = parsedSettingsData.c
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // The JSON is changed in place, so the cached file and the later "Loaded settings"
                // log both include "expires_at".
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(cache.b as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                // The writer is closed in `finally`, and a failed write is only logged. The steps
                // after it still run, so the settings are published even when caching fails.
                ua.f_2.b(writer, "Failed to close settings writer.")
            }
            c6.i.i(settingsJson, "Loaded settings: ")
            // The current session id is saved under "existing_instance_identifier". apply() writes
            // it asynchronously.
            val currentSessionId = (controller.c as cb.e).f
            val prefsEditor: SharedPreferences.Editor = (controller.b as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit()
            prefsEditor.putString("existing_instance_identifier", currentSessionId)
            prefsEditor.apply()
            (controller.R as AtomicReference<Any?>).set(parsedSettingsData)
            ((controller.S as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(parsedSettingsData)
        }
        // Completes the task in the `AtomicReference` held by `controller.S` with trySetResult,
        // which leaves an already-completed task unchanged.
        return Tasks.forResult(null)
    }

    /**
     * A kind-11 wrapper shows the callable it runs; every other kind uses the default string.
     */
    override fun toString(): String {
        return if (kind == 11) (secondary as c9.z_2).toString() else super.toString()
    }

    /**
     * Same checks as `buildKeyTemplate`, building the AES-SIV form with the size checked by
     * `setKeySize`.
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesSivTemplate(): u7_2 {
        val keySize = primary as Int?
            ?: throw GeneralSecurityException("Key size is not set")
        val variant = secondary as b5?
            ?: throw GeneralSecurityException("Variant is not set")
        return u7_2(keySize, variant)
    }

    /**
     * Runs the request on the executor in `secondary`. The returned task belongs to the completion
     * source handed to that runnable, so it completes only when that source is settled.
     */
    fun submitRequest(request: l0): Task<Any?> {
        val task = TaskCompletionSource<Any?>()
        val executor = secondary as Executor
        val runnable = com.google.android.gms.internal.firebase_auth_api.n0_2()
        runnable.a = this
        runnable.b = request
        runnable.c = task
        executor.execute(runnable)
        return task.task
    }

    /**
     * Chooses a request class from the credential type and submits it with the app, user and
     * callback attached. The callback is stored both as-is and cast to `na.m_2`, so a callback
     * without that type throws ClassCastException.
     */
    fun completeSignIn(firebaseApp: v9.g_2, user: na.e, authCredential: ma.e, callingModuleName: String?, callback: na.b0_2): Task<Any?> {
        p6.b0_2.h(firebaseApp)
        p6.b0_2.h(authCredential)
        p6.b0_2.h(user)
        p6.b0_2.h(callback)
        val providers = user.f
        // If the user's provider list already contains the credential's provider, the call returns
        // a failed task with status 17015, and no request is sent.
        if (providers != null && providers.contains(authCredential.u())) {
            return Tasks.forException(
              com.google.android.gms.internal.firebase_auth_api.c0_2.c(
                Status(17015, null, null, null)
              )
            )
        }
        if (authCredential is ma.f_2) {
            // For `ma.f_2` credentials, the request class depends on whether field `c` is empty or
            // not.
            if (TextUtils.isEmpty(authCredential.c)) {
                val request: l0 = com.google.android.gms.internal.firebase_auth_api.r_2(authCredential, callingModuleName)
                request.c = firebaseApp
                request.d = user
                request.e = callback
                request.f = callback as na.m_2
                return submitRequest(request)
            }
            val request: l0 = com.google.android.gms.internal.firebase_auth_api.n_2(authCredential)
            request.c = firebaseApp
            request.d = user
            request.e = callback
            request.f = callback as na.m_2
            return submitRequest(request)
        }
        // `r0_2.a()` runs before the request for `ma.u_2` credentials is built.
        if (authCredential is ma.u_2) {
            r0_2.a()
            val request: l0 = com.google.android.gms.internal.firebase_auth_api.s_2(authCredential, 0)
            request.c = firebaseApp
            request.d = user
            request.e = callback
            request.f = callback as na.m_2
            return submitRequest(request)
        }
        val request: l0 = com.google.android.gms.internal.firebase_auth_api.t_2(authCredential)
        request.c = firebaseApp
        request.d = user
        request.e = callback
        request.f = callback as na.m_2
        return submitRequest(request)
    }

    /**
     * Reports a failure message by kind. Kinds 16 and 18 use the callback in `primary`, kind 17
     * uses the one in `secondary`, and every other kind forwards the raw message to the `h_2` in
     * `secondary`.
     */
    override fun zza(message: String) {
        when (kind) {
            16 -> (primary as com.google.android.gms.internal.firebase_auth_api.a0_2).a(android.support.v4.media.session.a_2.V(message))
            17 -> (secondary as com.google.android.gms.internal.firebase_auth_api.a0_2).a(android.support.v4.media.session.a_2.V(message))
            18 -> (primary as com.google.android.gms.internal.firebase_auth_api.a0_2).a(android.support.v4.media.session.a_2.V(message))
            else -> {
                (secondary as com.google.android.gms.internal.firebase_auth_api.h_2).zza(message)
            }
        }
    }

    companion object {
        /**
         * Replaces the value in `first.secondary` with `second` only if, for each key list in
         * `first.primary`, filtering both values by that list gives equal results. Only null map
         * keys are accepted; any other key throws ClassCastException, and a mismatch throws
         * NullPointerException. An empty map lets the replacement through unchecked.
         */
        @JvmStatic fun replaceIfEquivalent(first: TaggedDispatcher, second: b2.b_2) {
            for (entry in HashMap<Any?, Any?>(first.primary as HashMap<*, *>).entries) {
                if (entry.key != null) {
                    throw ClassCastException()
                }
                val keys = entry.value as List<String>
                if (filterKeys(second, keys) != filterKeys(first.secondary as b2.b_2, keys)) {
                    throw NullPointerException()
                }
            }
            first.secondary = second
        }

        @JvmStatic fun fromUserInfo(response: a1_2): TaggedDispatcher {
            return TaggedDispatcher(0, response, n9.h0_2.c(response.E()))
        }

        /**
         * Returns a new value holding only the entries whose keys are listed, and leaves `values`
         * untouched. Listed keys that are absent are ignored. For example, entries {a, b, c}
         * filtered by [a, c, d] give {a, c}.
         */
        @JvmStatic fun filterKeys(values: b2.b_2, keys: List<String>): b2.b_2 {
            val entries = values.a
            val ret = HashMap(entries)
            val wanted = HashSet<Any?>(keys)
            for (key in entries.keys) {
                if (!wanted.contains(key)) ret.remove(key)
            }
            return b2.b_2(ret)
        }

        /**
         * Buffers of up to 64 bytes are rendered through `O()`. Longer ones render their first 64
         * bytes through `P(64)` with "..." appended; for example, a 100-byte buffer shows 64 bytes
         * and the suffix.
         */
        @JvmStatic fun previewBuffer(buffer: ai.j_2): String {
            val byteCount = buffer.b
            if (byteCount <= 64L) {
                return buffer.O().d()
            }
            return buffer.P(minOf(byteCount, 64L).toInt()).d() + "..."
        }

        /**
         * Builds a kind-26 instance that pairs each NIST curve with the HMAC of matching strength.
         * `getHpkeKemId` maps the curve back to its KEM id, and any other curve throws.
         */
        @Throws(GeneralSecurityException::class)
        @JvmStatic fun hmacForCurve(curve: ai_2): TaggedDispatcher {
            return when (curve) {
                ai_2.NIST_P256 -> TaggedDispatcher(26, b5(26, "HmacSha256", false), ai_2.NIST_P256)
                ai_2.NIST_P384 -> TaggedDispatcher(26, b5(26, "HmacSha384", false), ai_2.NIST_P384)
                ai_2.NIST_P521 -> TaggedDispatcher(26, b5(26, "HmacSha512", false), ai_2.NIST_P521)
                else -> throw GeneralSecurityException("invalid curve type: " + curve.toString())
            }
        }

        /**
         * Parses a JSON string rather than an encoded token. Only "iat" and "exp" are kept, as
         * longs in `primary` and `secondary`; the other fields are read and discarded. optLong
         * yields 0 for a missing field. Malformed JSON is rethrown as
         * UnsupportedEncodingException.
         */
        @Throws(UnsupportedEncodingException::class)
        @JvmStatic fun parseJwt(jwtToken: String): TaggedDispatcher {
            try {
                val token = TaggedDispatcher(22, false)
                val jwt = JSONObject(jwtToken)
                jwt.optString("iss")
                jwt.optString("aud")
                jwt.optString("sub")
                token.primary = jwt.optLong("iat")
                token.secondary = jwt.optLong("exp")
                jwt.optBoolean("is_anonymous")
                return token
            } catch (e: JSONException) {
                if (Log.isLoggable("JwtToken", Log.DEBUG)) {
                    Log.d("JwtToken", "Failed to read JwtToken from JSONObject. $e")
                }
                throw UnsupportedEncodingException("Failed to read JwtToken from JSONObject. $e")
            }
        }

        /**
         * Builds the user object from account info. The list holds one entry for the "firebase"
         * provider built from the top-level fields, followed by one entry per linked provider.
         * Session fields are then copied onto the user.
         */
        @JvmStatic fun buildUserSession(app: v9.g_2, accountInfo: n1_2): na.e {
            p6.b0_2.h(app)
            p6.b0_2.h(accountInfo)

            val userInfos = ArrayList<na.q0_2>()

            val firebaseInfo = na.q0_2()
            p6.b0_2.e("firebase")
            val uid = accountInfo.a
            p6.b0_2.e(uid)
            firebaseInfo.a = uid
            firebaseInfo.b = "firebase"
            firebaseInfo.f = accountInfo.b
            firebaseInfo.c = accountInfo.d
            // Only a non-empty string is parsed into a URI; otherwise the photo fields stay unset.
            val uri: Uri? = if (!TextUtils.isEmpty(accountInfo.e)) Uri.parse(accountInfo.e) else null
            if (uri != null) {
                firebaseInfo.d = uri.toString()
                firebaseInfo.e = uri
            }
            firebaseInfo.Q = accountInfo.c
            firebaseInfo.R = null
            firebaseInfo.P = accountInfo.g
            userInfos.add(firebaseInfo)

            val providers = accountInfo.f.a
            if (providers != null && !providers.isEmpty()) {
                for (i in 0 until providers.size) {
                    val userInfo = providers[i] as t1
                    val providerInfo = na.q0_2()
                    p6.b0_2.h(userInfo)
                    providerInfo.a = userInfo.a
                    val providerId = userInfo.d
                    p6.b0_2.e(providerId)
                    providerInfo.b = providerId
                    providerInfo.c = userInfo.b

                    val photoUri: Uri? = if (!TextUtils.isEmpty(userInfo.c)) Uri.parse(userInfo.c) else null
                    if (photoUri != null) {
                        providerInfo.d = photoUri.toString()
                        providerInfo.e = photoUri
                    }
                    providerInfo.f = userInfo.g
                    providerInfo.P = userInfo.f
                    // Each provider entry gets false for `Q`, where the first entry copies
                    // `accountInfo.c`.
                    providerInfo.Q = false
                    providerInfo.R = userInfo.e
                    userInfos.add(providerInfo)
                }
            }

            val firebaseUser = na.e(app, userInfos)

            firebaseUser.R = na.f_2(accountInfo.i, accountInfo.h)
            firebaseUser.S = accountInfo.j
            firebaseUser.T = accountInfo.k
            firebaseUser.z(cd.g0_2.W(accountInfo.l))
            val linkedIds = accountInfo.m
            // A null list from the account info becomes an empty list, so the field is never null.
            firebaseUser.V = linkedIds ?: ArrayList()
            return firebaseUser
        }
    }

}
