/*
 * Checks the preview view: what it shows and reports, and how camera points map to view points
 * under each resize mode and with mirroring. It also checks how pinch and tap gestures reach the
 * controller, and how orientation managers follow the accelerometer or the display. show() lays
 * the view out once at 300 × 400 in an activity. Each call then gives it a new preview output and
 * starts a session on the chosen camera.
 */
package com.jalderix.nitro.camera

import android.app.Activity
import android.graphics.*
import android.hardware.*
import android.hardware.camera2.CameraMetadata
import android.view.*
import com.jalderix.nitro.image.HybridImage
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import standin.camera.*

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
  private val factory = hostWithCameraPermission()
  private val preview = HybridPreviewView()
  private val events = mutableListOf<String>()

  /** A 300x400 view showing camera 0 (sensor at 90 degrees), the mirroring front camera 1 or camera 7, whose 4:3 sensor streams 16:9. */
  private fun show(cameraId: String = "0", vararg outputs: HybridCameraOutputSpec): HybridCameraSessionSpec {
    // Cameras, scene and layout are set up on the first call only, so later calls switch cameras
    // on the same laid-out view.
    if (preview.view.parent == null) {
      val stream = listOf(android.util.Size(480, 270))
      StandInCameras.install(StandInCamera("0", sensorOrientation = 90), StandInCamera("1", facing = CameraMetadata.LENS_FACING_FRONT), StandInCamera("7",
        outputSizes = mapOf(ImageFormat.JPEG to listOf(android.util.Size(4000, 3000)), ImageFormat.YUV_420_888 to stream, ImageFormat.PRIVATE to stream)))
      scene(64, 48, Color.RED, Color.BLUE)
      Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(preview.view, ViewGroup.LayoutParams(300, 400))
    }
    preview.previewOutput = factory.createPreviewOutput()
    preview.onPreviewStarted = { events += "started" }
    preview.onPreviewStopped = { events += "stopped" }
    // Returns the session, after idling 100 ms so the preview starts and the started event fires.
    return factory.startSession(cameraId, preview.previewOutput, *outputs).first.also { idle(100) }
  }

  @Test
  fun previewShowsTheSceneCroppedToTheViewAndReportsStartAndStop() {
    val frames = factory.createFrameOutput(FrameOutputOptions(Size(1920.0, 1080.0), true, false, TargetVideoPixelFormat.RGB_BGRA_32_BIT, true, false, false))
    var frame: List<Any>? = null
    frames.setOnFrameCallback { frame = frame ?: listOf(it.width, it.height, it.orientation, it.data.getBuffer(false).get(0), it.data.getBuffer(false).get(2)); true }
    show("0", frames).stop().await()
    Thread.sleep(100)
    // A portrait 480 × 640 frame. In BGRA order byte 0 is blue and byte 2 is red, so its first
    // pixel reads pure red.
    assertEquals(listOf(480.0, 640.0, CameraOrientation.UP, 0.toByte(), (-1).toByte()), frame)
    val snapshot = (preview.takeSnapshot().await() as HybridImage).bitmap
    // The snapshot has the view's size, with red at x 120 and blue at x 180 in the top rows.
    assertEquals(listOf(300, 400, Color.RED, Color.BLUE), listOf(snapshot.width, snapshot.height, snapshot.getPixel(120, 9), snapshot.getPixel(180, 9)))
    // Events are delivered through the main looper, so it must run before they are checked.
    idle(1000)
    assertEquals(listOf("started", "stopped"), events)
  }

  @Test
  fun coordinatesFollowTheResizeModeAndMirroring() {
    show()
    // Before CONTAIN is set, the picture overflows the view, so the camera's left edge maps to a
    // negative x outside it.
    assertEquals(-350 / 3.0, preview.convertCameraPointToViewPoint(Point(0.0, 0.0)).x, 1e-9)
    preview.resizeMode = PreviewResizeMode.CONTAIN
    // The expected values match a 4:3 picture fitted to the 300 width. It is then 225 high and
    // centred 87.5 down, so (0.25, 0.25) lands at (75, 87.5 + 56.25).
    assertEquals(Point(75.0, 143.75), preview.convertCameraPointToViewPoint(Point(0.25, 0.25)))
    // A 30-unit size over the 300-unit width gives 0.1.
    assertEquals(0.1, preview.createMeteringPoint(150.0, 200.0, 30.0).normalizedSize, 1e-9)
    show("1")
    // Camera 1 mirrors, so x flips: view x 300 − 75 = 225 maps back to 0.25.
    assertEquals(Point(0.25, 0.25), preview.convertViewPointToCameraPoint(Point(225.0, 143.75)))
    val face = preview.convertScannedObjectCoordinatesToViewCoordinates(HybridScannedFace(1.0, BoundingBox(0.0, 0.25, 0.25, 0.5)))
    // The face spans x 0 to 0.25, which mirrors to view x 225 to 300. Its y of 0.25 and height of
    // 0.5 scale by 225 to 143.75 and 112.5.
    assertEquals(BoundingBox(225.0, 143.75, 75.0, 112.5), face.boundingBox)
    show("7")
    // Camera points span camera 7's whole 4:3 sensor. Its 16:9 stream is 168.75 high in the view,
    // starting 115.625 down. That top edge lies (225 − 168.75) / 2 / 225 = 0.125 into the sensor.
    assertEquals(Point(0.5, 0.125), preview.convertViewPointToCameraPoint(Point(150.0, 115.625)))
  }

  @Test
  fun pinchZoomsAndTapFocusesWhereTheViewWasTouched() {
    show()
    val taps = mutableListOf<Float>()
    val tap = factory.createTapToFocusGestureController()
    (tap as app.touch.TouchHandler).setCallback { x, y -> taps += listOf(x, y) }
    preview.gestureControllers = arrayOf(factory.createZoomGestureController(), tap)
    preview.view.pinchOutThenTap(100f, 300f, 300f)
    idle(100)
    val controller = preview.cameraController!!
    // The pinch sets zoom near 400 / 240. The tap both reports its view position and switches
    // focus to AUTO_FOCUS.
    assertEquals(400 / 240.0, controller.zoom, 0.01)
    assertEquals(listOf(150f, 300f), taps)
    assertEquals(FocusMode.AUTO_FOCUS, controller.focusMode)
  }

  @Test
  fun orientationFollowsTheSensorsAndTheDisplay() {
    val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
    val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    shadowOf(sensors).addSensor(accelerometer)
    val updates = mutableListOf<String>()
    val display = factory.createOrientationManager(OrientationSource.INTERFACE)
    for (source in OrientationSource.entries) factory.createOrientationManager(source).startOrientationUpdates { updates += "$source $it" }
    // Sends gravity samples (−9.8, 0), (−9.8, 0) and (0, 9.8); the repeated first sample yields no
    // second update.
    for (x in listOf(-9.8f, -9.8f, 0f)) shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, 9.8f + x, 0f)).build())
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_90)
    idle(10)
    // Only the DEVICE manager reacts to the accelerometer, and only the INTERFACE manager reacts
    // to the display rotation.
    assertEquals(listOf("DEVICE LEFT", "DEVICE UP", "INTERFACE RIGHT"), updates)
    assertEquals(CameraOrientation.RIGHT, display.currentOrientation)
  }
}
