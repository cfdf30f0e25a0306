package com.jalderix.nitro.camera

import android.graphics.*
import android.hardware.camera2.CameraMetadata
import android.media.ExifInterface
import java.io.File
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
  private val callbacks = CapturePhotoCallbacks({ events += "begin" }, { events += "capture" }, { events += "did" })

  init {
    StandInCameras.install(StandInCamera("1", facing = CameraMetadata.LENS_FACING_FRONT))
  }

  @Test
  fun photoFileHoldsTheSceneWithItsOrientation() {
    StandInScene.image = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    factory.startSession("1", output)
    output.outputOrientation = CameraOrientation.LEFT
    val file = File(output.capturePhotoToFile(CapturePhotoSettings(TorchMode.OFF), callbacks).await().filePath)
    val photo = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    assertEquals(1920 to 1080, photo.width to photo.height)
    assertTrue(Color.red(photo.getPixel(960, 540)) > 240 && Color.blue(photo.getPixel(960, 540)) < 15)
    assertEquals(ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0))
    assertEquals(listOf("begin", "capture", "did"), events)
  }

  @Test
  fun captureNeedsARunningSessionAndAFlash() {
    assertTrue(output.capturePhoto(CapturePhotoSettings(TorchMode.OFF), callbacks).rejection() is IllegalStateException)
    factory.startSession("1", output)
    assertTrue(output.prepareSettings(arrayOf(CapturePhotoSettings(TorchMode.AUTO))).rejection() is UnsupportedOperationException)
    assertTrue(output.capturePhoto(CapturePhotoSettings(TorchMode.ON), callbacks).rejection() is UnsupportedOperationException)
    assertEquals(emptyList<String>(), events)
  }
}
