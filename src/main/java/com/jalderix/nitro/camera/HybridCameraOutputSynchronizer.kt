/*
 * init points every frame or depth output at this synchronizer, so they send their items to offer
 * instead of their own threads. offer groups items by capture timestamp in a sorted map under a
 * lock. Once a group holds one item per output, older incomplete groups are reported as dropped
 * and cleared. The group is then delivered in the outputs' order on this object's thread, which
 * reports every output as late when busy.
 */
package com.jalderix.nitro.camera

import java.util.TreeMap

/**
 * Delivers the frames and depth that its outputs receive from one capture together, once all of
 * them have arrived; a capture that an output misses is dropped for the others.
 */
class HybridCameraOutputSynchronizer(override val outputs: Array<HybridCameraOutputSpec>): HybridCameraOutputSynchronizerSpec() {
  override val thread = HybridNativeThread("OutputSynchronizer")
  private var onFrames: ((Array<Any>) -> Boolean)? = null
  private var onFrameDropped: ((MediaType, FrameDroppedReason) -> Unit)? = null
  private val pending = TreeMap<Double, MutableMap<HybridCameraOutputSpec, Any>>()

  init {
    require(outputs.all { it is HybridCameraFrameOutput || it is HybridCameraDepthFrameOutput }) { "Only frame and depth outputs can be synchronized" }
    outputs.forEach { if (it is HybridCameraFrameOutput) it.synchronizer = this else (it as HybridCameraDepthFrameOutput).synchronizer = this }
  }

  override fun setOnFramesCallback(onFrames: ((Array<Any>) -> Boolean)?) {
    this.onFrames = onFrames
  }

  override fun setOnFrameDroppedCallback(onFrameDropped: ((MediaType, FrameDroppedReason) -> Unit)?) {
    this.onFrameDropped = onFrameDropped
  }

  internal fun offer(output: HybridCameraOutputSpec, item: Any, timestamp: Double): Unit = synchronized(pending) {
    val group = pending.getOrPut(timestamp) { mutableMapOf() }
    group[output] = item
    if (group.size < outputs.size) return
    // Each output that had an item in an older, unfinished group gets a DISCONTINUITY drop report.
    pending.headMap(timestamp).values.forEach { missed ->
      missed.keys.forEach { onFrameDropped?.invoke(it.mediaType, FrameDroppedReason.DISCONTINUITY) }
    }
    pending.headMap(timestamp, true).clear()
    val items = outputs.map { group.getValue(it) }
    thread.deliver(true, { outputs.forEach { onFrameDropped?.invoke(it.mediaType, FrameDroppedReason.FRAME_WAS_LATE) } }) {
      onFrames?.invoke(items.toTypedArray())
      // Every item is invalidated after the callback runs, whatever the callback returns.
      items.forEach { (it as? HybridFrame)?.invalidate() ?: (it as HybridDepth).invalidate() }
    }
  }
}
