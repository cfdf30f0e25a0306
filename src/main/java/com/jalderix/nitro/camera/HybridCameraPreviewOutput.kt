package com.jalderix.nitro.camera

import android.view.Surface

class HybridCameraPreviewOutput: HybridCameraPreviewOutputSpec(), SessionOutput {
  internal var previewView: HybridPreviewView? = null
  internal var controller: HybridCameraController? = null
  internal var isMirrored = false

  override val isStreaming: Boolean get() = true
  override val mediaType: MediaType get() = MediaType.VIDEO
  override var currentResolution: Size? = null
  override var outputOrientation = CameraOrientation.UP

  /**
   * Streams at the resolution nearest to the view's size, into the view's surface.
   */
  override fun connect(controller: HybridCameraController, mirrorMode: MirrorMode): Surface {
    val view = previewView?.textureView
    val texture = view?.surfaceTexture ?: throw IllegalStateException("The preview output is not shown in an attached view")
    val size = controller.device.nearestResolution(OutputStreamType.STREAM, Size(view.width.toDouble(), view.height.toDouble()))
    texture.setDefaultBufferSize(size.width.toInt(), size.height.toInt())
    this.controller = controller
    isMirrored = controller.isMirrored(mirrorMode)
    currentResolution = size
    previewView?.applyResizeMode()
    return Surface(texture)
  }
}
