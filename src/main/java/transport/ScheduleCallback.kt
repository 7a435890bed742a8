package transport

/** Told once an event is scheduled: null, or the error that stopped it. */
fun interface ScheduleCallback { fun onSchedule(error: Exception?) }
