// Stand-in for the camera hardware: Robolectric's CameraManager shadow, answering the concurrent
// camera combinations and the extensions from the stand-in cameras' descriptions.
package standin.camera

import android.graphics.ImageFormat
import android.hardware.camera2.*
import android.util.Size
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.util.ReflectionHelpers

@Implements(CameraManager::class)
class ShadowStandInCameraManager: ShadowCameraManager() {
  @Implementation
  protected fun getConcurrentCameraIds(): Set<Set<String>> = StandInCameras.concurrentCameraIds
}

@Implements(CameraExtensionCharacteristics::class)
class ShadowStandInCameraExtensionCharacteristics {
  @RealObject
  private lateinit var realObject: CameraExtensionCharacteristics

  private val camera: StandInCamera?
    get() = StandInCameras.described[ReflectionHelpers.getField<String>(realObject, "mCameraId")]

  @Implementation
  protected fun getSupportedExtensions(): List<Int> = camera?.extensions?.keys?.sorted().orEmpty()

  @Implementation
  protected fun getExtensionSupportedSizes(extension: Int, format: Int): List<Size> {
    val camera = camera ?: return emptyList()
    val streams = format == ImageFormat.YUV_420_888 && camera.extensions[extension] == true
    // An unlisted extension still gets the JPEG sizes here; Android throws
    // IllegalArgumentException for an unsupported extension.
    return if (streams || format == ImageFormat.JPEG) camera.outputSizes[format].orEmpty() else emptyList()
  }
}
