/*
 * Holds a time as whole seconds plus a nanosecond part.
 */
package app.time

data class Timestamp(val seconds: Long, val nanos: Int)
