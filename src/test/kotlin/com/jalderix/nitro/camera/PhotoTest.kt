/*
 * Checks photo capture through a 1920 × 1080 output. A saved file carries the photo's orientation
 * in its EXIF tag. Captures made in a row keep the order and the settings of their own calls.
 * Capture fails without a running session, or with flash on a camera that has none. callbacks()
 * appends each stage to events with an optional prefix, so the order of stages across captures can
 * be read back.
 */
package com.jalderix.nitro.camera

import android.graphics.*
import android.hardware.camera2.CameraMetadata
import android.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.camera.*

@RunWith(RobolectricTestRunner::class)
class PhotoTest {
  private val factory = hostWithCameraPermission()
  private val output = factory.createPhotoOutput(PhotoOutputOptions(Size(1920.0, 1080.0), 0.9))
  private val events = mutableListOf<String>()
  private fun callbacks(name: String = "") = CapturePhotoCallbacks({ events += name + "begin" }, { events += name + "capture" }, { events += name + "did" })

  init {
    // Front camera 1 is installed for every test; the second test adds camera 0.
    StandInCameras.install(StandInCamera("1", facing = CameraMetadata.LENS_FACING_FRONT))
  }

  @Test
  fun photoFileHoldsThePhotoWithItsOrientation() {
    factory.startSession("1", output)
    output.outputOrientation = CameraOrientation.LEFT
    val path = output.capturePhotoToFile(CapturePhotoSettings(TorchMode.OFF), callbacks()).await().filePath
    // The front camera mirrors, so a quarter turn is stored as TRANSPOSE, a flip combined with a
    // rotation, rather than a plain rotation.
    assertEquals(ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0))
  }

  @Test
  fun capturesInARowResolveInOrderWithTheSettingsOfTheirTime() {
    StandInCameras.install(StandInCamera("0", sensorOrientation = 90))
    scene(16, 16, Color.RED, Color.BLUE)
    val output = factory.createPhotoOutput(PhotoOutputOptions(Size(1920.0, 1080.0), 0.57))
    factory.startSession("0", output).second.setZoom(2.0).await()
    val first = output.capturePhoto(CapturePhotoSettings(TorchMode.OFF), callbacks("a "))
    output.outputOrientation = CameraOrientation.RIGHT
    val photos = listOf(first, output.capturePhoto(CapturePhotoSettings(TorchMode.OFF), callbacks("b "))).map { it.await() }
    // Both captures begin before either one captures, and each later stage also completes in call
    // order.
    assertEquals(listOf("a begin", "b begin", "a capture", "b capture", "a did", "b did"), events)
    // The first photo was taken before outputOrientation turned RIGHT, so the two differ: each
    // capture keeps the settings in force at its call.
    assertEquals(listOf(CameraOrientation.RIGHT, CameraOrientation.UP), photos.map { it.orientation })
    // The expected bytes render the scene at zoom 2 and compress it at quality 57, matching the
    // output's 0.57.
    val jpeg = ByteArrayOutputStream().also { StandInScene.render(1920, 1080, 2f).compress(Bitmap.CompressFormat.JPEG, 57, it) }
    // The photo data must equal those bytes exactly and arrive in a direct buffer.
    assertEquals(ByteBuffer.wrap(jpeg.toByteArray()) to true, photos[0].data.getBuffer(false).let { it to it.isDirect })
  }

  @Test
  fun captureNeedsARunningSessionAndAFlash() {
    assertTrue(output.capturePhoto(CapturePhotoSettings(TorchMode.OFF), callbacks()).rejection() is IllegalStateException)
    factory.startSession("1", output)
    assertTrue(output.prepareSettings(arrayOf(CapturePhotoSettings(TorchMode.AUTO))).rejection() is UnsupportedOperationException)
    assertTrue(output.capturePhoto(CapturePhotoSettings(TorchMode.ON), callbacks()).rejection() is UnsupportedOperationException)
    // Rejected captures run none of the callbacks.
    assertEquals(emptyList<String>(), events)
  }
}
