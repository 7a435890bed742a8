// Stand-ins for gRPC-OkHttp's frame logger name (q_2) and its HTTP/2 settings ids (r_2).
package ag

class q_2

enum class r_2(@JvmField val a: Int) {
  HEADER_TABLE_SIZE(1),
  ENABLE_PUSH(2),
  MAX_CONCURRENT_STREAMS(4),
  MAX_FRAME_SIZE(5),
  MAX_HEADER_LIST_SIZE(6),
  INITIAL_WINDOW_SIZE(7),
}
