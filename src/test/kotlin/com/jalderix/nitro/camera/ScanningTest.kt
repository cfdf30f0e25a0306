package com.jalderix.nitro.camera

import android.graphics.*
import android.hardware.camera2.CameraMetadata
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.camera.*

@RunWith(RobolectricTestRunner::class)
class ScanningTest {
  private fun scan(vararg types: ScannedObjectType): List<HybridScannedObjectSpec> {
    val factory = hostWithCameraPermission()
    val qr = QRCodeWriter().encode("left", BarcodeFormat.QR_CODE, 200, 200)
    StandInScene.image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply {
      eraseColor(Color.WHITE)
      for (y in 0 until 200) for (x in 0 until 200) if (qr[x, y]) setPixel(x, 140 + y, Color.BLACK)
    }
    StandInScene.faces = listOf(RectF(0.5f, 0.25f, 0.75f, 0.5f))
    StandInCameras.install(StandInCamera("1", facing = CameraMetadata.LENS_FACING_FRONT, maxFaceCount = 1))
    val output = factory.createObjectOutput(ObjectOutputOptions(arrayOf(*types)))
    val scanned = mutableListOf<HybridScannedObjectSpec>()
    output.setOnObjectsScannedCallback { if (scanned.isEmpty()) scanned += it }
    factory.startSession("1", output)
    idle(100)
    return scanned
  }

  @Test
  fun codesAndFacesAreReportedWhereTheSceneHasThem() {
    val (code, face) = scan(ScannedObjectType.QR, ScannedObjectType.FACE)
    assertEquals("left", (code as HybridScannedCodeSpec).value)
    assertTrue(code.boundingBox.x > 0.0 && code.boundingBox.x + code.boundingBox.width < 200 / 640.0)
    assertTrue(code.boundingBox.y > 140 / 480.0 && code.boundingBox.y + code.boundingBox.height < 340 / 480.0)
    assertEquals(BoundingBox(0.5, 0.25, 0.25, 0.25), face.boundingBox)
  }

  @Test
  fun onlyTheEnabledTypesAreReported() {
    assertEquals(emptyList<ScannedObjectType>(), scan(ScannedObjectType.EAN_13).map { it.type })
  }
}
