/*
 * Runs `TaggedDispatcher` through many unrelated roles on Robolectric; each role is picked by a
 * constructor overload or by the integer kind passed first. The roles covered are the share
 * channel of the host activity, auth request completion, token callbacks, key templates, HPKE ids,
 * ordered call scheduling, frame logging, media setup, cached settings and small holders. The
 * shared `fb` value is passed wherever an app handle is expected. The later resolver assertion
 * shows that its name is "app". Each test builds its own dispatcher, so no state moves between
 * tests except global security providers, which are restored in place.
 */
package app.bridge

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.*
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.util.SparseBooleanArray
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.*
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.*
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.io.File
import java.security.*
import java.util.Base64
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioSystem
import ru.velderen.mechta_online.MainActivity

@RunWith(RobolectricTestRunner::class)
class TaggedDispatcherTest {
  private val app = RuntimeEnvironment.getApplication()
  private val fb = v9.g_2.f("app")

  /**
   * Returns the throwable that `block` raised. The `!!` makes the test fail with a
   * `NullPointerException` if the block returns normally, so every use also asserts that a throw
   * happened.
   */
  private fun err(block: () -> Any?) = runCatching(block).exceptionOrNull()!!

  /**
   * Turns each pair of hex digits into one byte, so "0020" becomes [0x00, 0x20]. An odd trailing
   * digit is dropped because the length is divided by two.
   */
  private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

  @Test
  fun share() {
    // `setup()` drives the activity through its lifecycle, so `invokeMethod` reaches a live
    // activity that can start the chooser.
    val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val photo = File(app.filesDir, "photo.jpg").apply { writeText("jpeg") }
    val replies = ArrayList<List<Any?>?>()
    fun send(args: Any?) {
      host.invokeMethod("dev.fluttercommunity.plus/share", ve.n_2("share", args), pd.j_2 { replies.add(it) })
      // Replies are posted to the main looper. Idling it makes each reply land in `replies` before
      // the next assertion reads the list.
      shadowOf(Looper.getMainLooper()).idle()
    }
    val args = mapOf("text" to "Help", "paths" to listOf(photo.path), "mimeTypes" to listOf("image/jpeg"))
    send(args)
    send(args)
    // The first call is still waiting for the chooser result, so it has not replied. The second,
    // overlapping call is rejected at once with a single-element reply holding the "unavailable"
    // code.
    assertEquals(listOf(listOf("dev.fluttercommunity.plus/share/unavailable")), replies)
    // The request code is compared as a fixed value. The activity result delivered below must
    // carry the same intent for the pending call to complete.
    val started = shadowOf(host).nextStartedActivityForResult
    assertEquals(0x5873, started.requestCode)
    // The chooser wraps the real send intent in `EXTRA_INTENT`. The file URI is read from that
    // inner intent, not from the chooser.
    val inner = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    val uri = inner.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    // The photo is exposed through the share file provider under a cache path, not by its original
    // location. Reading "jpeg" back through the resolver proves the content was copied and is
    // readable.
    assertEquals("content://ru.velderen.mechta_online.flutter.share_provider/cache/photo.jpg", uri.toString())
    assertEquals("jpeg", app.contentResolver.openInputStream(uri)!!.reader().readText())
    // The chosen-component broadcast must arrive before the activity result. The pending reply is
    // built from the component recorded here, which is why `replies[1]` is the flattened
    // "com.x/com.x.A".
    SharePlusPendingIntent().onReceive(app, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.x", "com.x.A")))
    shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null)
    assertEquals(listOf("com.x/com.x.A"), replies[1])
    send(listOf("x"))
    // Non-map arguments fail before any sharing with a three-part error whose details are null.
    assertEquals(listOf("error", "Map arguments expected", null), replies[2])
    send(mapOf("paths" to emptyList<String>()))
    // An empty path list is reported as a share failure. Only code and message are compared,
    // because the third element is not fixed by this test.
    assertEquals(listOf("Share failed", "Error sharing files: No files found"), replies[3]!!.take(2))
  }

  /**
   * Fills a kind-3 request with `fb` plus whatever `setup` assigns, then completes it through kind
   * 0 with result "R". A null status means success and asserts the task result. Any other status
   * returns the exception the task failed with.
   */
  private fun request(status: Status?, setup: l0.() -> Unit = {}): Exception? {
    val done = TaskCompletionSource<Any?>()
    val req = q_2("x", 3).apply { c = fb; setup() }
    TaggedDispatcher(0, done, req).completeTask("R", status)
    return if (status == null) null.also { assertEquals("R", done.task.result) } else done.task.exception
  }

  @Test
  fun completeTask() {
    request(null)
    val cred = ma.f_2("a@b.c", "pw")
    // Status 17007 with a credential and email set produces a typed exception. It carries the code
    // string, the same credential object and the email, in that order.
    val linked = request(Status(17007, null, null, null)) { n = cred; o = "a@b.c" } as ma.n_2
    assertEquals(listOf("ERROR_EMAIL_ALREADY_IN_USE", cred, "a@b.c"), listOf(linked.a, linked.b, linked.c))
    // Status 17020 without multi-factor data produces a plain exception. Its message is a fixed
    // text with the status message appended inside brackets.
    val plain = request(Status(17020, "offline", null, null)) { n = cred }!!
    assertEquals(listOf(v9.j_2::class, "A network error has occurred. [ offline ]"), listOf(plain::class, plain.message))
    // The same status code with `p` set gives a multi-factor exception instead. The two hints of
    // different classes end up one in `resolver.a` and one in `resolver.f`. The session string and
    // app name are copied, and `resolver.e` stays null.
    val mfa = request(Status(17020, null, null, null)) { p = o1_2("sess-1", listOf(ma.z_2(), ma.c0_2()), ma.k0()) } as ma.m_2
    val resolver = mfa.b!!
    assertEquals(listOf("ERROR_MULTI_FACTOR_AUTH_REQUIRED", 1, 1, "sess-1", "app", null),
      listOf(mfa.a, resolver.a.size, resolver.f.size, resolver.b.b, resolver.c, resolver.e))
    val email = object : ma.t_2() { override fun v() = "email" }
    // A hint whose `v()` returns an unhandled value makes completion throw. The message ends with
    // that value.
    assertTrue(err { request(Status(1, null, null, null)) { p = o1_2("s", listOf(email), ma.k0()) } }.message!!.endsWith(": email"))
  }

  @Test
  fun signInRequests() {
    val queue = ArrayList<Runnable>()
    // The executor only queues runnables, so sign-in work stays pending until the test runs
    // `queue[0]` by hand. This lets the test check both the pending state and what was queued.
    val d = TaggedDispatcher(0, Executor { queue.add(it) }, null)
    val user = na.e(fb, listOf(na.q0_2().apply { b = "google.com" }))
    val cb = ma.h_2(com.google.firebase.auth.FirebaseAuth.getInstance(fb), 0)
    val task = d.completeSignIn(fb, user, ma.f_2("a@b.c", ""), "m", cb)
    assertFalse(task.isComplete)
    queue[0].run()
    assertTrue(task.isSuccessful)
    d.completeSignIn(fb, user, ma.f_2("a@b.c", "pw"), "m", cb)
    d.completeSignIn(fb, user, ma.u_2(), "m", cb)
    // Each credential shape queues a different request class. The empty-password credential maps
    // to `r_2`, the password credential to `n_2`, and `ma.u_2` to `s_2`, in queue order.
    assertEquals(listOf(r_2::class, n_2::class, s_2::class), queue.map { (it as n0_2).b!!::class })
    val google = object : ma.e() { override fun u() = "google.com" }
    // A credential whose provider "google.com" is already in the user's provider list fails
    // synchronously. Queue size stays 3, which shows nothing was enqueued.
    assertEquals("ERROR_PROVIDER_ALREADY_LINKED", (d.completeSignIn(fb, user, google, "m", cb).exception as v9.j_2).a)
    assertEquals(3, queue.size)
  }

  @Test
  fun tokenCallbacks() {
    // The payload segment is the Base64url of the JSON claims. Header and signature are
    // placeholders, so only the payload is read. 1700003600 - 1700000000 = 3600 is the lifetime
    // expected below.
    val jwt = "h." + Base64.getUrlEncoder().encodeToString("""{"iat":1700000000,"exp":1700003600}""".toByteArray()) + ".s"
    val store = h9_2(null, 0)
    val cb = a0_2()
    val d = TaggedDispatcher(16, kc.w_2(null).apply { e_2 = store }, cb)
    d.l(r2_2(jwt, "rt"))
    // A valid token is stored as a record of refresh token, access token, the 3600-second lifetime
    // worked out from exp minus iat, and the "Bearer" type.
    assertEquals(listOf(q1_2("rt", jwt, 3600, "Bearer")), store.tokens)
    d.l(r2_2("", "rt"))
    // After the valid token and then an empty access token, the callback holds a "zza" entry
    // followed by a status whose text is the sign-out success code.
    assertEquals(listOf("zza", "INTERNAL_SUCCESS_SIGN_OUT"), cb.calls.map { if (it is Status) it.b else it })
    TaggedDispatcher(17, cb, g2_2()).l(b2_2("info"))
    assertEquals("info", cb.calls.last())
    // Kind 17 forwards the payload only when its third argument is a `g2_2`. Any other type fails
    // with a message naming the actual class.
    assertTrue(err { TaggedDispatcher(17, cb, c2_2()).l(b2_2("x")) }.message!!.endsWith("but was " + c2_2::class.java.name + "."))
    val seen = ArrayList<String>()
    // Kind 3 passes the string straight to the `h_2` target given as its second argument.
    TaggedDispatcher(3, object : h_2 { override fun zza(p0: String) { seen.add(p0) } }, cb).zza("boom")
    assertEquals(listOf("boom"), seen)
  }

  @Test
  fun userSessionAndJwt() {
    val google = t1("g-1", "Ann G", null, "google.com", "{raw}", "+2", "g@x.y")
    val info = n1_2("uid1", "a@b.c", true, "Ann", "", "+1", p1_2(listOf(google)), 5, 6, null, null, null, null)
    // Builds a user with two info entries. The first comes from the account fields under provider
    // "firebase", the second from the provider list. The empty string given for one account field
    // comes back as null in `first.e`.
    val user = TaggedDispatcher.buildUserSession(fb, info)
    val (first, second) = user.d
    assertEquals(listOf("uid1", "firebase", "Ann", null, "a@b.c", "+1", true), listOf(first.a, first.b, first.c, first.e, first.f, first.P, first.Q))
    assertEquals(listOf("g-1", "google.com", "{raw}", false), listOf(second.a, second.b, second.R, second.Q))
    // The two numbers 5 and 6 reach `na.f_2` in reverse order, so the order of constructor
    // arguments matters here.
    assertEquals(listOf(na.f_2(6, 5), emptyList<Any>(), listOf("google.com")), listOf(user.R, user.V, user.f))
    val token = TaggedDispatcher.parseJwt("""{"iat":1700000000,"exp":1700003600}""")
    // `parseJwt` reads "iat" into `primary` and "exp" into `secondary` as longs.
    assertEquals(listOf(1700000000L, 1700003600L), listOf(token.primary, token.secondary))
    // Input that is not JSON is reported as `UnsupportedEncodingException`, not as a JSON error.
    assertTrue(err { TaggedDispatcher.parseJwt("not json") } is java.io.UnsupportedEncodingException)
    assertEquals("raw", TaggedDispatcher.fromUserInfo(s9.a1_2("raw")).primary)
  }

  @Test
  fun keyTemplates() {
    val tink = b5(0, "TINK", false)
    val gcm = TaggedDispatcher(23, false)
    gcm.setKeySize(16)
    // Kind 23 accepts only 16 or 32. Any other size is rejected when set, not when the template is
    // built.
    assertEquals("Invalid key size 24; only 16-byte and 32-byte AES keys are supported", err { gcm.setKeySize(24) }.message)
    gcm.secondary = tink
    assertEquals(j6_2(16, tink), gcm.buildKeyTemplate())
    val siv = TaggedDispatcher(0, false)
    // Kind 0 has its own allowed set of 32, 48 and 64 bytes, so 16 fails here even though kind 23
    // allows it.
    assertTrue(err { siv.setKeySize(16) }.message!!.contains("only 32-byte, 48-byte and 64-byte AES-SIV"))
    assertEquals("Key size is not set", err { siv.buildAesSivTemplate() }.message)
    siv.setKeySize(64)
    // The build checks the key size before the variant. A dispatcher missing both reports the size
    // first.
    assertEquals("Variant is not set", err { siv.buildAesSivTemplate() }.message)
  }

  @Test
  fun hpkeIdsPrfAndPrimitives() {
    val p384 = TaggedDispatcher.hmacForCurve(ai_2.NIST_P384)
    // The curve selects both the two KEM id bytes and the HMAC name kept in `secondary`.
    assertEquals(listOf("0011", "HmacSha384"), listOf(p384.getHpkeKemId().joinToString("") { "%02x".format(it) }, p384.secondary.toString()))
    assertArrayEquals(hex("0020"), TaggedDispatcher(0, null, b5(26, "HmacSha256", false)).getHpkeKemId())
    assertEquals("Could not determine HPKE KEM ID", err { TaggedDispatcher(0, null, b5(26, "HmacSha384", false)).getHpkeKemId() }.message)
    // An unknown hash name fails with the KDF message rather than the KEM one. The KDF is
    // therefore resolved first, and only a known hash paired with the wrong curve reaches the KEM
    // error.
    assertEquals("Could not determine HPKE KDF ID", err { TaggedDispatcher(0, null, b5(26, "Sha1", false)).getHpkeKemId() }.message)
    val x25519 = b5(27, "X25519", false)
    val installed = Security.getProvider("Conscrypt")
    // With no provider named Conscrypt, X25519 falls back to the `u8_2` implementation.
    Security.removeProvider("Conscrypt")
    assertTrue(TaggedDispatcher(x25519).secondary is u8_2)
    Security.addProvider(object : Provider("Conscrypt", "1", "") { init {
      for (s in Security.getProvider("SunEC").services.filter { it.algorithm == "XDH" })
        putService(object : Service(this, s.type, "XDH", s.className, null, null) { override fun newInstance(p: Any?) = s.newInstance(p) })
    } })
    assertTrue(TaggedDispatcher(x25519).secondary is h9_2)
    Security.removeProvider("Conscrypt")
    // Restores the real provider, if there was one, at the first position so later tests see the
    // original provider order.
    installed?.let { Security.insertProviderAt(it, 1) }
    val key = hex("2b7e151628aed2a6abf7158809cf4f3c")
    val msg = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e5130c81c46a35ce411e5fbc1191a0a52eff69f2445df4f9b17ad2b417be66c3710")
    val small = TaggedDispatcher(0, tb_2(key), tb_2(key))
    val large = TaggedDispatcher(0, ub_2(key), ub_2(key))
    assertArrayEquals(hex("51f0bebf7e3b9d92fc49741779363cfe"), small.a(msg, 16))
    assertArrayEquals(hex("9b33a1d208413a28"), large.a(msg + 0, 8))
    // The `tb_2` pair only works with the 64-byte message and a 16-byte output. The `ub_2` pair
    // only works with the 65-byte message (the `+ 0` appends one byte) and an 8-byte output.
    // Crossing either combination ends in a `ClassCastException`.
    assertTrue(err { small.a(msg + 0, 8) } is ClassCastException && err { large.a(msg, 8) } is ClassCastException)
    val registry = ua_2(mapOf(va_2(String::class.java, Int::class.javaObjectType) to ta_2 { (it as String).length }))
    val lookup = TaggedDispatcher(0, xa_2 { Int::class.javaObjectType }, registry)
    // The lookup pairs the input class with the primitive class returned by the `xa_2` lambda.
    // (String, Integer) finds the length constructor, so "abc" gives 3.
    assertEquals(3, lookup.b { "abc" })
    // A Long input has no entry under Integer, so the lookup fails with a message naming both
    // classes.
    assertTrue(err { lookup.b { 42L } }.message!!.startsWith("No PrimitiveConstructor for Long with primitive type Integer available"))
  }

  @Test
  fun scheduleCallsInOrder() {
    val seq = TaggedDispatcher(12)
    val gate = SettableFuture.create<Any?>()
    val ran = ArrayList<String>()
    val direct = MoreExecutors.directExecutor()
    // Kind 12 runs the calls strictly one after another. B may start only once A's future is done,
    // and `gate` is still unset here.
    val fa = seq.scheduleCall({ ran.add("A"); gate }, direct)
    val fb = seq.scheduleCall({ ran.add("B"); Futures.immediateFuture("resB") }, direct)
    val fc = seq.scheduleCall({ ran.add("C"); gate }, direct)
    val fd = seq.scheduleCall({ ran.add("D"); Futures.immediateFuture("resD") }, direct)
    assertEquals(listOf("A"), ran)
    // C is cancelled before its turn, so its callable never runs. D still runs after B, which
    // shows a cancelled slot does not block the chain.
    fc.cancel(false)
    gate.set("resA")
    assertEquals(listOf("resA", "resB", "resD"), listOf(fa.get(), fb.get(), fd.get()))
    assertEquals(listOf("A", "B", "D"), ran)
    val step = c9.z_2 { ran.add("E"); gate }
    // Wraps `step` in a state that starts as NOT_RUN. The first `call()` runs the step and returns
    // its future. Every later call returns a cancelled future without running the step again.
    val once = TaggedDispatcher(c9.h0_2(c9.g0_2.NOT_RUN), step, 11, false)
    assertSame(gate, once.call())
    assertTrue(once.call().isCancelled)
    // `toString` is delegated to the step. Four entries means A, B, D and a single E.
    assertEquals(listOf(step.toString(), 4), listOf(once.toString(), ran.size))
  }

  @Test
  fun frameLogging() {
    // Kind 3 keeps a `Logger` in `primary`. Each log method formats only when FINE is enabled.
    val d = TaggedDispatcher(3)
    val logger = d.primary as Logger
    val lines = ArrayList<String>()
    logger.addHandler(object : java.util.logging.Handler() {
      override fun publish(r: LogRecord) { lines.add(r.message) }
      override fun flush() {}
      override fun close() {}
    })
    d.logPing(2, 42)
    // Nothing is recorded at the inherited default level, so frame formatting is skipped entirely.
    assertTrue(lines.isEmpty())
    logger.level = Level.FINE
    d.logPing(2, 42)
    d.logSettings(2, cg.m_2().i(7, 65535).i(4, 100))
    // The first number picks the direction (1 inbound, 2 outbound in these lines), and the buffer
    // bytes are printed as hex.
    d.logGoAway(1, 7, cg.a_2.PROTOCOL_ERROR, ai.m_2(byteArrayOf(1, 2, 3)))
    d.logRstStream(1, 3, cg.a_2.CANCEL)
    d.logWindowUpdate(10, 2, 5)
    // The 100-byte payload prints only its first 64 bytes as hex followed by "...".
    d.logDataFrame(1, 3, ai.j_2().apply { R(ai.m_2(ByteArray(100))) }, 100, true)
    // Resetting to null makes the logger inherit its level again, so FINE logging does not carry
    // into other tests.
    logger.level = null
    assertEquals(listOf("OUTBOUND PING: ack=false bytes=42",
      "OUTBOUND SETTINGS: ack=false settings={MAX_CONCURRENT_STREAMS=100, INITIAL_WINDOW_SIZE=65535}",
      "INBOUND GO_AWAY: lastStreamId=7 errorCode=PROTOCOL_ERROR length=3 bytes=010203",
      "INBOUND RST_STREAM: streamId=3 errorCode=CANCEL", "OUTBOUND WINDOW_UPDATE: streamId=5 windowSizeIncrement=10",
      "INBOUND DATA: streamId=3 endStream=true length=100 bytes=" + "00".repeat(64) + "..."), lines)
  }

  @Test
  fun media() {
    val listener = object : b2.e0_2 {}
    val renderers = TaggedDispatcher(app, 0).createRenderers(Handler(Looper.getMainLooper()), listener, listener, listener, listener)
    // Seven renderers come out in a fixed order. The same `l2.b_2` class appears twice.
    assertEquals(listOf(x2.k_2::class, d2.o0_2::class, t2.e::class, l2.b_2::class, l2.b_2::class, y2.a_2::class, j2.h_2::class),
      renderers.map { it::class })
    val attrs = AudioAttributes.Builder().build()
    val mp3 = u1.p_2(44100, "audio/mpeg", null, 2)
    val format = AudioFormat.Builder().setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).setEncoding(AudioFormat.ENCODING_MP3).build()
    // Tells the shadow audio system that stereo MP3 at 44100 Hz supports gapless offload, so the
    // API-29 check has a supported format to find.
    ShadowAudioSystem.setOffloadPlaybackSupport(format, attrs, AudioManager.PLAYBACK_OFFLOAD_GAPLESS_SUPPORTED)
    val offload = TaggedDispatcher(app, 29)
    // A supported format yields (true, true, false), and the call leaves `secondary` set to false.
    assertEquals(listOf(d2.h_2(true, true, false), false), listOf(offload.getOffloadMode(u1.e(attrs), mp3), offload.secondary))
    offload.secondary = true
    // Once `secondary` is true, the third flag of the result follows it.
    assertEquals(d2.h_2(true, true, true), offload.getOffloadMode(u1.e(attrs), mp3))
    // Three channels match no supported format, so the shared default `d2.h_2.d` comes back.
    assertEquals(d2.h_2.d, offload.getOffloadMode(u1.e(attrs), u1.p_2(44100, "audio/mpeg", null, 3)))
    val unknownRate = TaggedDispatcher(app, 29)
    assertEquals(d2.h_2.d, unknownRate.getOffloadMode(u1.e(attrs), u1.p_2(-1, "audio/mpeg", null, 2)))
    // An unknown sample rate returns the default before the check that sets `secondary`, so it
    // stays null.
    assertNull(unknownRate.secondary)
    val tracks = SparseArray<Any>().apply { put(3, c2.a_2(1)); put(7, c2.a_2(2)); put(9, c2.a_2(3)) }
    val events = TaggedDispatcher(u1.n_2(SparseBooleanArray().apply { put(3, true); put(7, true) }), tracks)
    // Only the keys flagged true are kept from `tracks`: 3 and 7 give size 2. Key 9 is dropped,
    // and an unflagged key such as 5 is reported as unsupported.
    assertEquals(listOf(true, false, 2), listOf(events.isSupported(7), events.isSupported(5), (events.secondary as SparseArray<*>).size()))
    // A key that is flagged but has no entry in `tracks` fails with a `NullPointerException`
    // during construction.
    assertTrue(err { TaggedDispatcher(u1.n_2(SparseBooleanArray().apply { put(5, true) }), tracks) } is NullPointerException)
    assertTrue(TaggedDispatcher(MediaCodec.CryptoInfo()).secondary is MediaCodec.CryptoInfo.Pattern)
  }

  /**
   * Wires a settings controller to the build id, a lambda returning `json`, and a cache backed by
   * `file`. It runs `then(null)` on a single-thread executor and returns the task result together
   * with the controller.
   */
  private fun settings(json: JSONObject?, file: File): Pair<Any?, c6.i> {
    val ctl = c6.i().apply {
      b = app; c = cb.e("build-42"); d = m6.i(); e = { json }; f = mc.c_2(file)
      R = AtomicReference<Any?>(); S = AtomicReference(TaskCompletionSource<Any?>())
    }
    return TaggedDispatcher(0, ctl, va.d_2(va.c_2(Executors.newSingleThreadExecutor()))).then(null).result to ctl
  }

  @Test
  fun cacheSettings() {
    val prefs = app.getSharedPreferences("com.google.firebase.crashlytics", 0)
    val file = File(app.cacheDir, "s.json")
    assertNull(settings(null, file).first)
    // A null fetch writes neither the cache file nor the instance identifier preference.
    assertFalse(file.exists() || prefs.contains("existing_instance_identifier"))
    val (result, ctl) = settings(JSONObject("""{"settings_version":3}"""), file)
    val parsed = (ctl.R as AtomicReference<*>).get() as m6.j_2
    assertNull(result)
    // The cached JSON is the fetched object with "expires_at" appended. Its value equals the
    // parsed settings' `c` field.
    assertEquals("""{"settings_version":3,"expires_at":${parsed.c}}""", file.readText())
    assertEquals("build-42", prefs.getString("existing_instance_identifier", null))
    // The pending settings task in `S` is completed with the same parsed object stored in `R`.
    assertSame(parsed, ((ctl.S as AtomicReference<*>).get() as TaskCompletionSource<*>).task.result)
    // The cache path lies under a regular file, so it cannot be written. The parsed settings are
    // still stored, which shows a failed write does not stop the update.
    assertNotNull((settings(JSONObject(), File(file, "x/y")).second.R as AtomicReference<*>).get())
  }

  @Test
  fun snapshotsAndHolders() {
    val snap = b2.b_2(mapOf("a" to 1, "b" to 2, "c" to 3))
    // Keeps only the listed keys that exist. A missing key such as "z" is skipped, not added.
    assertEquals(b2.b_2(mapOf("a" to 1, "c" to 3)), TaggedDispatcher.filterKeys(snap, listOf("a", "c", "z")))
    val watched = TaggedDispatcher(5)
    TaggedDispatcher.replaceIfEquivalent(watched, snap)
    assertSame(snap, watched.secondary)
    val sdk = com.google.android.gms.measurement.api.AppMeasurementSdk()
    val analytics = TaggedDispatcher(sdk, object : q4.z0 {})
    // The constructor registers the new dispatcher as the SDK's only listener and starts `primary`
    // as an empty set.
    assertEquals(listOf(analytics, HashSet<Any>()), listOf(sdk.listeners.single().a, analytics.primary))
    val lock = TaggedDispatcher(d5.b_2()).secondary as TaggedDispatcher
    assertEquals(listOf(7, java.util.concurrent.locks.ReentrantLock::class), listOf(lock.kind, lock.primary!!::class))
    // Each `d5.b_2` wrapper builds its own kind-7 holder with a fresh `ReentrantLock`, so no lock
    // is shared between wrappers.
    assertNotSame(lock, TaggedDispatcher(d5.b_2()).secondary)
    val api = TaggedDispatcher("Auth.API", a.a_2(), com.google.android.gms.common.api.d_2())
    assertEquals(listOf(14, "Auth.API"), listOf(api.kind, api.secondary))
    api.clear()
    // `clear()` nulls both `primary` and `secondary` of the kind-14 holder that was built with the
    // "Auth.API" name.
    assertEquals(listOf(null, null), listOf(api.primary, api.secondary))
  }
}
