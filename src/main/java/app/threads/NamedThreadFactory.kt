/*
 * Creates threads that all share one fixed name and the given daemon flag.
 */
package app.threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(val threadName: String, val daemon: Boolean) : ThreadFactory {
    override fun newThread(r: Runnable?): Thread {
        val t = Thread(r, threadName)
        t.isDaemon = daemon
        return t
    }
}
