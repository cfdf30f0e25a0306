// Stand-in for the camera hardware's encoder: MediaRecorder and MediaCodec's persistent input
// surface. While the recorder records (and is not paused), each frame that the capture session
// renders into its input surface is appended to the output file as a JPEG.
package standin.camera

import android.graphics.Bitmap
import android.hardware.camera2.CaptureRequest
import android.media.*
import android.view.Surface
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers

@Implements(MediaRecorder::class)
class ShadowStandInMediaRecorder: ShadowMediaRecorder() {
  private var input: Surface? = null
  private var paused = false

  @Implementation
  protected fun native_setInputSurface(surface: Surface) {
    input = surface
    StandInSurfaces.consumers[surface] = ::record
  }

  @Implementation
  protected fun pause() {
    paused = true
  }

  @Implementation
  protected fun resume() {
    paused = false
  }

  @Implementation
  override fun release() {
    input?.let { StandInSurfaces.consumers.remove(it) }
    super.release()
  }

  private fun record(request: CaptureRequest, timestamp: Long) {
    if (state != STATE_RECORDING || paused) return
    val frame = StandInScene.render(videoWidth, videoHeight, request.get(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 1f)
    // The file here is JPEG frames appended one after another, not the encoded video in a
    // container that MediaRecorder writes.
    java.io.FileOutputStream(outputPath, true).use { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }
  }
}

@Implements(MediaCodec::class)
class ShadowStandInMediaCodec: ShadowMediaCodec() {
  companion object {
    @JvmStatic
    @Implementation
    fun createPersistentInputSurface(): Surface = ReflectionHelpers.callConstructor(Class.forName("android.media.MediaCodec\$PersistentSurface")) as Surface
  }
}
