/*
 * Runs deliveries in order on its own HandlerThread and drops new ones while one runs, when asked
 * to.
 */
package com.jalderix.nitro.camera

import android.os.*
import java.util.concurrent.atomic.AtomicBoolean

class HybridNativeThread(override val name: String): HybridNativeThreadSpec() {
  /**
   * The thread starts when the object is built.
   */
  internal val handler = Handler(HandlerThread(name).apply { start() }.looper)
  private val busy = AtomicBoolean(false)

  /**
   * Runs [deliver] on this thread; while an earlier delivery still runs, [onDropped] is called
   * instead if [dropWhileBusy].
   */
  internal fun deliver(dropWhileBusy: Boolean, onDropped: () -> Unit, deliver: () -> Unit) {
    // The first delivery to find the flag clear sets it. One that finds it set is dropped if
    // allowed, and is otherwise still posted.
    if (!busy.compareAndSet(false, true) && dropWhileBusy) return onDropped()
    handler.post {
      // Clearing in finally frees the flag even when deliver throws.
      try { deliver() } finally { busy.set(false) }
    }
  }
}
