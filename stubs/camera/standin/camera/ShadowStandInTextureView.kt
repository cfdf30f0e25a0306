// Stand-in for the camera hardware: the preview surface. A TextureView's SurfaceTexture becomes
// available when the view is attached to a window. Each frame that the capture session renders into
// it, at the texture's buffer size, is reported through onSurfaceTextureUpdated and read back by
// getBitmap, stretched to the bitmap as on a device.
package standin.camera

import android.graphics.*
import android.hardware.camera2.CaptureRequest
import android.view.TextureView
import org.robolectric.annotation.*
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*

@Implements(TextureView::class)
class ShadowStandInTextureView: ShadowTextureView() {
  @RealObject
  private lateinit var textureView: TextureView
  private var frame: Bitmap? = null

  @Implementation
  protected fun onAttachedToWindow() {
    // The texture is made on attaching here; on a device TextureView makes it on its first draw,
    // and only in a hardware-accelerated window.
    val texture = SurfaceTexture(false)
    textureView.setSurfaceTexture(texture)
    StandInSurfaces.consumers[texture.toString()] = { request, _ ->
      val size = Shadow.extract<ShadowStandInSurfaceTexture>(texture).bufferSize
      frame = StandInScene.render(size.width, size.height, request.get(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 1f)
      textureView.surfaceTextureListener?.onSurfaceTextureUpdated(texture)
    }
    textureView.surfaceTextureListener?.onSurfaceTextureAvailable(texture, textureView.width, textureView.height)
  }

  @Implementation
  protected fun getBitmap(bitmap: Bitmap): Bitmap {
    frame?.let { Canvas(bitmap).drawBitmap(it, null, Rect(0, 0, bitmap.width, bitmap.height), null) }
    return bitmap
  }
}

@Implements(SurfaceTexture::class)
class ShadowStandInSurfaceTexture: ShadowSurfaceTexture() {
  var bufferSize = android.util.Size(1, 1)

  @Implementation
  protected fun setDefaultBufferSize(width: Int, height: Int) {
    bufferSize = android.util.Size(width, height)
  }
}
