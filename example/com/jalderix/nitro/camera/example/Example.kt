package com.jalderix.nitro.camera.example

import android.Manifest
import android.app.Activity
import com.jalderix.nitro.camera.HybridCameraFactory
import com.jalderix.nitro.core.HostContext
import com.jalderix.nitro.core.Promise
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The start: does the host's part (context, Activity, a user who answers the permission dialog),
 * creates the factory as the host's registry does and calls each job as the bridge does for JS.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
  private val app = RuntimeEnvironment.getApplication()
  private val activity = Robolectric.buildActivity(Activity::class.java).setup()

  private fun <T> await(promise: Promise<T>): Any? {
    var outcome: Any? = "pending"
    promise.then { outcome = it }.catch { outcome = "rejected: ${it.message}" }
    ShadowLooper.idleMainLooper()
    return outcome
  }

  /** The user answers the system dialog: it pauses the Activity and resumes it when closed. */
  private fun answer(permission: String, allow: Boolean) {
    println("  dialog asks for ${shadowOf(activity.get()).lastRequestedPermission?.requestedPermissions?.toList()}; user taps ${if (allow) "allow" else "deny"}")
    if (allow) shadowOf(app).grantPermissions(permission) else shadowOf(app).denyPermissions(permission)
    activity.pause().resume()
  }

  @Test
  fun run() {
    HostContext.applicationContext = app
    HostContext.currentActivity = activity.get()
    val factory = HybridCameraFactory()

    println("== Permissions")
    println("camera: ${factory.cameraPermissionStatus}, microphone: ${factory.microphonePermissionStatus}")
    var request = factory.requestCameraPermission()
    answer(Manifest.permission.CAMERA, allow = false)
    println("requestCameraPermission -> ${await(request)}; camera: ${factory.cameraPermissionStatus}")
    request = factory.requestCameraPermission()
    answer(Manifest.permission.CAMERA, allow = true)
    println("requestCameraPermission -> ${await(request)}; camera: ${factory.cameraPermissionStatus}")
    println("requestMicrophonePermission, denied before -> ${await(factory.requestMicrophonePermission().also { answer(Manifest.permission.RECORD_AUDIO, allow = false) })}")
  }
}
