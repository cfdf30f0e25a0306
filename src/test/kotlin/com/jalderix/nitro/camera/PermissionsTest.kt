/*
 * Checks that a permission request asks for the right Android permission and resolves with the
 * user's answer once the activity resumes. The reported status follows what was granted, and a
 * request for a permission already granted resolves true again.
 */
package com.jalderix.nitro.camera

import android.Manifest
import android.app.Activity
import com.jalderix.nitro.core.HostContext
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
  @Test
  fun requestResolvesWithTheUsersAnswerAndStatusFollows() {
    val app = RuntimeEnvironment.getApplication()
    val activity = Robolectric.buildActivity(Activity::class.java).setup()
    HostContext.applicationContext = app
    HostContext.currentActivity = activity.get()
    val factory = HybridCameraFactory()
    val answers = mutableListOf<Boolean>()

    factory.requestMicrophonePermission().then { answers += it }
    assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity.get()).lastRequestedPermission.requestedPermissions[0])
    // Resuming without a grant settles the microphone request as false.
    activity.pause().resume()
    assertEquals(PermissionStatus.DENIED, factory.microphonePermissionStatus)

    factory.requestCameraPermission().then { answers += it }
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    activity.pause().resume()
    // Camera permission is granted by now, so this request resolves true as well.
    factory.requestCameraPermission().then { answers += it }

    assertEquals(listOf(false, true, true), answers)
    assertEquals(PermissionStatus.AUTHORIZED, factory.cameraPermissionStatus)
  }
}
