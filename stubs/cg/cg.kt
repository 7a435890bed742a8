// Stand-ins for OkHttp's HTTP/2 error codes (a_2) and settings (m_2: values b, set ids in a).
package cg

enum class a_2 { NO_ERROR, PROTOCOL_ERROR, INTERNAL_ERROR, FLOW_CONTROL_ERROR, REFUSED_STREAM, CANCEL }

class m_2 {
  private var a = 0
  @JvmField val b = IntArray(10)

  fun g(id: Int) = a and (1 shl id) != 0

  /**
   * An id outside 0 to 9 throws here, while OkHttp's Settings.set ignores ids outside its array.
   */
  fun i(id: Int, value: Int): m_2 {
    a = a or (1 shl id)
    b[id] = value
    return this
  }
}
