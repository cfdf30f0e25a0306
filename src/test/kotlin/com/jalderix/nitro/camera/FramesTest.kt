/*
 * Exercises frame and depth outputs on camera 0. run() installs that camera with depth capability
 * and an 80 × 60 depth size, over a white scene whose depth is 1 + x. Frame callbacks run on a
 * thread named FrameOutput, and frames are dropped while a callback is busy. Depth maps rotate and
 * convert while keeping their values. A synchronizer pairs the frame and depth of the same capture
 * by timestamp.
 */
package com.jalderix.nitro.camera

import android.graphics.*
import android.hardware.camera2.CameraMetadata
import java.util.concurrent.CountDownLatch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.camera.*

@RunWith(RobolectricTestRunner::class)
class FramesTest {
  private val factory = hostWithCameraPermission()
  private val frames = factory.createFrameOutput(FrameOutputOptions(Size(640.0, 480.0), false, false, TargetVideoPixelFormat.NATIVE, false, false, true))
  private val depth = factory.createDepthFrameOutput(DepthFrameOutputOptions(Size(80.0, 60.0), false, false))

  // Starts a session on the given outputs and idles the main looper for the given milliseconds. It
  // then sleeps 300 ms so work on the outputs' own threads can finish.
  private fun run(vararg outputs: HybridCameraOutputSpec, milliseconds: Long = 100) {
    StandInCameras.install(StandInCamera("0", capabilities = intArrayOf(0, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT),
      outputSizes = StandInCamera("").outputSizes + (ImageFormat.DEPTH16 to listOf(android.util.Size(80, 60)))))
    scene(8, 6, Color.WHITE)
    // The depth at normalized x is 1 + x metres, so a point at x = 0.75 reads 1.75.
    StandInScene.depthAt = { x, _ -> 1 + x }
    factory.startSession("0", *outputs)
    idle(milliseconds)
    Thread.sleep(300)
  }

  @Test
  fun framesArriveOnTheOutputThreadAndDropWhileBusy() {
    val seen = mutableListOf<HybridFrameSpec>()
    val dropped = mutableListOf<FrameDroppedReason>()
    val release = CountDownLatch(1)
    frames.setOnFrameCallback { frame ->
      assertEquals("FrameOutput", Thread.currentThread().name)
      // The scene is white, so the first byte of the native frame is 255. Masking with 0xff reads
      // the signed byte as unsigned.
      assertEquals(255, frame.data.getBuffer(false).get(0).toInt() and 0xff)
      seen += frame
      // Blocking here keeps the output busy, so every later frame is dropped as FRAME_WAS_LATE
      // rather than queued.
      release.await()
      true
    }
    frames.setOnFrameDroppedCallback { dropped += it }
    run(frames, milliseconds = 200)
    assertEquals(1, seen.size)
    assertEquals(List(5) { FrameDroppedReason.FRAME_WAS_LATE }, dropped)
    release.countDown()
    Thread.sleep(100)
    // A frame stops being valid once its callback has returned, so callbacks must not keep frames
    // to read later.
    assertFalse(seen[0].isValid)
    // NATIVE resolved to YUV_420_8_BIT at the requested 640 width.
    assertEquals(PixelFormat.YUV_420_8_BIT to 640.0, seen[0].pixelFormat to seen[0].width)
  }

  @Test
  fun depthMapsFollowTheSceneWhenTurnedAndConverted() {
    var map: HybridDepthSpec? = null
    // Only the first depth frame is kept, converted to 32-bit depth.
    depth.setOnDepthFrameCallback { if (map == null) map = it.convert(DepthPixelFormat.DEPTH_32_BIT); true }
    run(depth)
    val original = map as HybridDepth
    val point = Point(0.75, 0.25)
    val turned = original.rotate(CameraOrientation.LEFT, true) as HybridDepth
    // Turning LEFT swaps the 80 × 60 map into 60 × 80.
    assertEquals(60.0 to 80.0, turned.width to turned.height)
    // Maps a camera point into depth-map pixels, then reads metres at the row-major index y ×
    // width + x.
    fun metres(d: HybridDepth) = d.convertCameraPointToDepthPoint(point).let { d.metresAt(it.y.toInt() * d.width.toInt() + it.x.toInt()) }
    assertEquals(1.75f, metres(original), 0.02f)
    // The point mapping follows the rotation, so the turned map still reads 1.75 m at the same
    // spot in the scene.
    assertEquals(1.75f, metres(turned), 0.02f)
    assertEquals(point, turned.convertDepthPointToCameraPoint(turned.convertCameraPointToDepthPoint(point)))
    // The disparity map still reads back in metres. Comparing reciprocals applies the 0.01
    // tolerance on the disparity scale, about 0.571 for 1.75 m.
    assertEquals(1 / 1.75f, (turned.convert(DepthPixelFormat.DISPARITY_16_BIT) as HybridDepth).let { 1 / metres(it) }, 0.01f)
  }

  @Test
  fun synchronizerDeliversFrameAndDepthOfOneCaptureTogether() {
    val groups = mutableListOf<List<Double>>()
    // Items arrive in the order the outputs were given: the frame first, then the depth map.
    factory.createOutputSynchronizer(arrayOf(frames, depth)).setOnFramesCallback { items ->
      groups += listOf((items[0] as HybridFrameSpec).timestamp, (items[1] as HybridDepthSpec).timestamp)
      true
    }
    val photo = factory.createPhotoOutput(PhotoOutputOptions(Size(640.0, 480.0), 0.9))
    // A synchronizer that pairs frames with a photo output is refused with
    // IllegalArgumentException.
    assertTrue(runCatching { factory.createOutputSynchronizer(arrayOf(frames, photo)) }.exceptionOrNull() is IllegalArgumentException)
    run(frames, depth)
    // At least two pairs must arrive, and in each one the frame and depth timestamps are equal.
    assertTrue(groups.size >= 2 && groups.all { it[0] == it[1] })
  }
}
