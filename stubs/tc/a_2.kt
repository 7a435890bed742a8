// Stand-in for a holder of a latch that a caller waits on.
package tc

import java.util.concurrent.CountDownLatch

class a_2(val a: CountDownLatch)
