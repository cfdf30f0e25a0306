package com.jalderix.nitro.camera

import android.Manifest
import android.graphics.*
import android.view.*
import com.jalderix.nitro.core.*
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.camera.StandInScene

fun hostWithCameraPermission(): HybridCameraFactory {
  HostContext.applicationContext = RuntimeEnvironment.getApplication()
  // Grants CAMERA on the same application object that HostContext now holds, so a permission check
  // against it passes.
  shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
  return HybridCameraFactory()
}

/**
 * Paints the left half in left and the right half in right; with width 100, x 50 to 100 gets
 * right, and leaving right out gives one flat colour.
 */
fun scene(width: Int, height: Int, left: Int, right: Int = left) {
  StandInScene.image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
    eraseColor(left)
    Canvas(this).drawRect(width / 2f, 0f, width.toFloat(), height.toFloat(), Paint().apply { color = right })
  }
}

fun HybridCameraFactory.startSession(cameraId: String, vararg outputs: HybridCameraOutputSpec): Pair<HybridCameraSessionSpec, HybridCameraControllerSpec> {
  val session = createCameraSession(false).await()
  val controllers = session.configure(arrayOf(CameraSessionConnection(createDeviceFactory().await().getCameraForId(cameraId)!!,
    outputs.map { CameraOutputConfiguration(it, MirrorMode.AUTO) }.toTypedArray())), CameraSessionConfiguration(null)).await()
  session.start().await()
  return session to controllers.single()
}

/** Two fingers at x 150 pinch out by 100 points each, then one taps at (150, [tapY]), as on a touch screen. */
fun View.pinchOutThenTap(top: Float, bottom: Float, tapY: Float) {
  fun touch(action: Int, time: Long, vararg y: Float) = dispatchTouchEvent(MotionEvent.obtain(0, time, action, y.size,
    Array(y.size) { MotionEvent.PointerProperties().apply { id = it } }, Array(y.size) { MotionEvent.PointerCoords().apply { x = 150f; this.y = y[it] } },
    0, 0, 1f, 1f, 0, 0, 0, 0))
  touch(MotionEvent.ACTION_DOWN, 0, top)
  touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, top, bottom)
  // Each move spreads both fingers 20 further apart; with top 300 and bottom 500, the last move
  // puts them at 200 and 600.
  for (step in 1..5) touch(MotionEvent.ACTION_MOVE, 10L + 20 * step, top - 20 * step, bottom + 20 * step)
  touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, top - 100, bottom + 100)
  touch(MotionEvent.ACTION_UP, 210, top - 100)
  touch(MotionEvent.ACTION_DOWN, 1000, tapY)
  touch(MotionEvent.ACTION_UP, 1050, tapY)
}

fun idle(milliseconds: Long) = ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS)

/** Runs the main looper until the promise settles; an exception thrown on the looper fails the test. */
fun <T> Promise<T>.outcome(): Result<T> {
  var outcome: Result<T>? = null
  then { outcome = Result.success(it) }.catch { outcome = Result.failure(it) }
  // Gives up after 100 steps, which is 1 s of looper time; a promise that is still unsettled then
  // fails on the !! below.
  repeat(100) { if (outcome == null) idle(10) }
  return outcome!!
}

fun <T> Promise<T>.await(): T = outcome().getOrThrow()

fun <T> Promise<T>.rejection(): Throwable = outcome().exceptionOrNull()!!
