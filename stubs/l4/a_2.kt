// Stand-in for gRPC-OkHttp's frame direction: 1 inbound, 2 outbound.
package l4

object a_2 {
  @JvmStatic
  fun A(direction: Int): String = if (direction == 1) "INBOUND" else "OUTBOUND"
}
