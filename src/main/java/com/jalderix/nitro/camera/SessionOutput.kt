/*
 * Every session output hands the session a Surface from connect and may also read each capture
 * result. imageReader builds the ImageReader that such outputs take their images from.
 */
package com.jalderix.nitro.camera

import android.hardware.camera2.TotalCaptureResult
import android.media.*
import android.os.*
import android.view.Surface

/**
 * A reader of the camera's images at this size and format, handing each to [onImage] on the main thread.
 */
internal fun imageReader(size: Size, format: Int, onImage: (Image) -> Unit): ImageReader =
  ImageReader.newInstance(size.width.toInt(), size.height.toInt(), format, 3).apply {
    // acquireNextImage can return null, and such a call is skipped.
    setOnImageAvailableListener({ it.acquireNextImage()?.let(onImage) }, Handler(Looper.getMainLooper()))
  }

interface SessionOutput {
  /**
   * Whether the output takes every frame of the running session, not only single captures.
   */
  val isStreaming: Boolean

  fun connect(controller: HybridCameraController, mirrorMode: MirrorMode): Surface

  fun onCaptureResult(result: TotalCaptureResult) {}
}
