/*
 * Checks object scanning on front camera 1, over a 640 × 480 white scene holding a QR code at the
 * left, a Code 128 barcode at the lower right and one face. Each list of types passed to scan()
 * gets its own object output. The tests compare the first non-empty batch each output reported.
 */
package com.jalderix.nitro.camera

import android.graphics.*
import android.hardware.camera2.CameraMetadata
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.camera.*

@RunWith(RobolectricTestRunner::class)
class ScanningTest {
  // A 200 × 200 QR matrix encoding "left", drawn 140 rows down the scene.
  private val qr = QRCodeWriter().encode("left", BarcodeFormat.QR_CODE, 200, 200)

  /** What an output of each list of types sees in a scene of a QR code, a barcode 60 rows high and a face. */
  private fun scan(vararg types: Array<ScannedObjectType>): List<List<HybridScannedObjectSpec>> {
    val factory = hostWithCameraPermission()
    val barcode = Code128Writer().encode("bars", BarcodeFormat.CODE_128, 300, 60)
    scene(640, 480, Color.WHITE)
    for (y in 0 until 200) for (x in 0 until 300) {
      // The QR fills x 0–199 and y 140–339; the 300 × 60 barcode fills x 300–599 and y 380–439.
      if (x < 200 && qr[x, y]) StandInScene.image.setPixel(x, 140 + y, Color.BLACK)
      if (y < 60 && barcode[x, y]) StandInScene.image.setPixel(300 + x, 380 + y, Color.BLACK)
    }
    StandInScene.faces = listOf(RectF(0.5f, 0.25f, 0.75f, 0.5f))
    StandInCameras.install(StandInCamera("1", facing = CameraMetadata.LENS_FACING_FRONT, maxFaceCount = 1))
    val outputs = types.map { factory.createObjectOutput(ObjectOutputOptions(it)) }
    // Adding an empty batch leaves the list empty, so each list keeps the first batch that held
    // any objects.
    val scanned = outputs.map { output -> mutableListOf<HybridScannedObjectSpec>().also { list -> output.setOnObjectsScannedCallback { if (list.isEmpty()) list += it } } }
    factory.startSession("1", *outputs.toTypedArray())
    idle(100)
    return scanned
  }

  @Test
  fun codesAndFacesAreReportedWhereTheSceneHasThem() {
    val (code, face) = scan(arrayOf(ScannedObjectType.QR, ScannedObjectType.FACE)).single()
    assertEquals("left", (code as HybridScannedCodeSpec).value)
    val (left, top, width, height) = qr.enclosingRectangle
    assertArrayEquals(doubleArrayOf(left.toDouble(), top + 140.0, width.toDouble(), height.toDouble()),
      with(code.boundingBox) { doubleArrayOf(x * 640, y * 480, this.width * 640, this.height * 480) }, 2.0)
    // The face's left, top, right and bottom of 0.5, 0.25, 0.75 and 0.5 become x, y, width and
    // height, unmirrored even on the front camera.
    assertEquals(BoundingBox(0.5, 0.25, 0.25, 0.25), face.boundingBox)
  }

  @Test
  fun onlyTheEnabledTypesAreReported() {
    val (_, barcodes, none) = scan(arrayOf(ScannedObjectType.QR, ScannedObjectType.FACE), arrayOf(ScannedObjectType.CODE_128), arrayOf(ScannedObjectType.EAN_13))
    assertEquals(listOf(ScannedObjectType.CODE_128), barcodes.map { it.type })
    // The barcode's 60 rows over the scene's 480 rows.
    assertEquals(60 / 480.0, barcodes[0].boundingBox.height, 1e-9)
    // There is no EAN_13 code in the scene, so that output reports nothing.
    assertEquals(emptyList<HybridScannedObjectSpec>(), none)
  }
}
