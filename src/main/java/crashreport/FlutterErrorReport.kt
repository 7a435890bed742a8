package crashreport

/** A Dart error as the Dart side reports it. */
class FlutterErrorReport(
  val exception: String,
  val reason: String?,
  val information: String,
  val fatal: Boolean,
  val buildId: String,
  val buildIds: List<String>,
  val stackTrace: List<DartFrame>,
)

/** One Dart stack frame; [line] is the line number as text. */
class DartFrame(val className: String?, val methodName: String?, val fileName: String?, val line: String)
