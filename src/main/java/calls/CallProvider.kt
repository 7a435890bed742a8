package calls

import com.google.android.gms.tasks.Task
import queues.SerialQueue

/** Opens calls once [channelTask] gives the channel, on [queue]. */
class CallProvider(val channelTask: Task<*>, val queue: SerialQueue)
