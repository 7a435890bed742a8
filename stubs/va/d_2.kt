// Stand-in for Crashlytics' worker executors: c is the common worker, with its executor a.
package va

import java.util.concurrent.ExecutorService

class d_2(@JvmField val c: c_2)

class c_2(@JvmField val a: ExecutorService)
