/*
 * Supplies scheduler timestamps from the JVM's monotonic System.nanoTime clock.
 */
package dispatch

object NanoClock : TimeSource() {
    override fun nanoTime(): Long = System.nanoTime()
}
