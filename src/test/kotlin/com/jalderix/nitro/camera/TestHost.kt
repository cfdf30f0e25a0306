package com.jalderix.nitro.camera

import android.Manifest
import com.jalderix.nitro.core.*
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Does the host's part: sets the context and grants the camera permission. */
fun hostWithCameraPermission(): HybridCameraFactory {
  HostContext.applicationContext = RuntimeEnvironment.getApplication()
  shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
  return HybridCameraFactory()
}

/** Configures a session of one camera with these outputs and starts it. */
fun HybridCameraFactory.startSession(cameraId: String, vararg outputs: HybridCameraOutputSpec): HybridCameraSessionSpec {
  val session = createCameraSession(false).await()
  session.configure(arrayOf(CameraSessionConnection(createDeviceFactory().await().getCameraForId(cameraId)!!,
    outputs.map { CameraOutputConfiguration(it, MirrorMode.AUTO) }.toTypedArray())), CameraSessionConfiguration(null)).await()
  session.start().await()
  return session
}

fun idle(milliseconds: Long) = ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS)

/** Runs the main looper until the promise settles; a rejection is thrown. */
fun <T> Promise<T>.await(): T {
  var outcome: Result<T>? = null
  then { outcome = Result.success(it) }.catch { outcome = Result.failure(it) }
  repeat(100) { if (outcome == null) idle(10) }
  return outcome!!.getOrThrow()
}

fun <T> Promise<T>.rejection(): Throwable = runCatching { await() }.exceptionOrNull()!!
