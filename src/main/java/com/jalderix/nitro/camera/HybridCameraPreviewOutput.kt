/*
 * Streams preview into the SurfaceTexture of the TextureView held by previewView, which must be
 * attached before connect. connect sizes the texture's buffer to the supported resolution nearest
 * the view's size and records the controller and mirroring for the view. It then asks the view to
 * re-apply its resize mode.
 */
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

  internal fun sizeOn(device: HybridCameraDevice): Size? =
    previewView?.textureView?.let { device.nearestResolution(OutputStreamType.STREAM, Size(it.width.toDouble(), it.height.toDouble())) }

  override fun connect(controller: HybridCameraController, mirrorMode: MirrorMode): Surface {
    val texture = previewView?.textureView?.surfaceTexture ?: throw IllegalStateException("The preview output is not shown in an attached view")
    // Cannot be null here, because the texture view was found on the line above.
    val size = sizeOn(controller.device)!!
    texture.setDefaultBufferSize(size.width.toInt(), size.height.toInt())
    this.controller = controller
    isMirrored = controller.isMirrored(mirrorMode)
    currentResolution = size
    previewView?.applyResizeMode()
    return Surface(texture)
  }
}
