/*
 * Supplies a persistent MediaCodec input surface that the camera draws into and that recorders
 * created here encode from. The surface is created on first use and returned on every connect.
 * connect only records the controller and the chosen resolution. setOutputSettings accepts a codec
 * only if it is in the supported list, and a null codec always passes.
 */
package com.jalderix.nitro.camera

import android.media.*
import android.view.Surface
import com.jalderix.nitro.core.Promise

class HybridCameraVideoOutput(private val options: VideoOutputOptions): HybridCameraVideoOutputSpec(), SessionOutput {
  /**
   * A persistent input surface can be attached to successive encoders, so the same surface serves
   * every connect and recording.
   */
  internal val surface: Surface by lazy { MediaCodec.createPersistentInputSurface() }
  internal var controller: HybridCameraController? = null
  internal var settings = VideoOutputSettings(VideoCodec.H264, null)
  internal val enableAudio: Boolean get() = options.enableAudio

  override val isStreaming: Boolean get() = true
  override val mediaType: MediaType get() = MediaType.VIDEO
  override var currentResolution: Size? = null
  override var outputOrientation = CameraOrientation.UP

  /**
   * Every Android device encodes H.264; HEVC where an encoder for it is installed.
   */
  override val supportedVideoCodecs: Array<VideoCodec>
    get() = listOfNotNull(VideoCodec.H264, VideoCodec.HEVC.takeIf {
      // Queried anew on every access by scanning all regular codecs for an HEVC encoder.
      MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { it.isEncoder && MediaFormat.MIMETYPE_VIDEO_HEVC in it.supportedTypes }
    }).toTypedArray()

  override fun connect(controller: HybridCameraController, mirrorMode: MirrorMode): Surface {
    this.controller = controller
    currentResolution = controller.device.nearestResolution(OutputStreamType.VIDEO, options.targetResolution)
    return surface
  }

  override fun setOutputSettings(settings: VideoOutputSettings): Promise<Unit> {
    if (settings.codec != null && settings.codec !in supportedVideoCodecs) {
      return Promise.rejected(UnsupportedOperationException("${settings.codec} is not supported"))
    }
    this.settings = settings
    return Promise.resolved(Unit)
  }

  override fun createRecorder(settings: RecorderSettings): Promise<HybridRecorderSpec> = Promise.resolved(HybridRecorder(this, settings))
}
