package com.jalderix.nitro.camera

import android.hardware.camera2.TotalCaptureResult
import android.view.Surface

/**
 * What a session needs of an output that it connects to a camera.
 */
interface SessionOutput {
  /**
   * Whether the output takes every frame of the running session, not only single captures.
   */
  val isStreaming: Boolean

  /**
   * Returns the surface that the camera renders into for this output.
   */
  fun connect(controller: HybridCameraController, mirrorMode: MirrorMode): Surface

  fun onCaptureResult(result: TotalCaptureResult) {}
}
