/*
 * Reports the device's or the display's orientation, chosen once by source, and calls back only on
 * a change. The sensor and display listeners both go through report, which compares against the
 * last reported value. startOrientationUpdates sets that value first, so the first callback is a
 * real change.
 */
package com.jalderix.nitro.camera

import android.hardware.display.DisplayManager
import android.os.*
import android.view.*
import com.jalderix.nitro.core.HostContext

/**
 * Orientations count the interface's quarter turns counter-clockwise, as Display.getRotation does;
 * the device's sensors are read the same way.
 */
class HybridOrientationManager(private val source: OrientationSource): HybridOrientationManagerSpec() {
  private val displayManager = HostContext.requireContext.getSystemService(DisplayManager::class.java)!!
  private var onChanged: ((CameraOrientation) -> Unit)? = null
  private var deviceOrientation = CameraOrientation.UP
  private var reported = CameraOrientation.UP

  private val sensorListener = object: OrientationEventListener(HostContext.requireContext) {
    override fun onOrientationChanged(degrees: Int) {
      if (degrees == ORIENTATION_UNKNOWN) return
      // Clockwise degrees become counter-clockwise quarter turns, rounded to the nearest: 0 and 40
      // give index 0, 50 and 90 give index 3, and 270 gives index 1.
      deviceOrientation = CameraOrientation.entries[(360 - degrees + 45) / 90 % 4]
      report()
    }
  }

  private val displayListener = object: DisplayManager.DisplayListener {
    override fun onDisplayChanged(displayId: Int) = report()
    override fun onDisplayAdded(displayId: Int) {}
    override fun onDisplayRemoved(displayId: Int) {}
  }

  /**
   * The display reading maps Display.getRotation's 0 to 3 straight onto entry indices.
   */
  override val currentOrientation: CameraOrientation
    get() = if (source == OrientationSource.DEVICE) deviceOrientation
      else CameraOrientation.entries[displayManager.getDisplay(Display.DEFAULT_DISPLAY).rotation]

  private fun report() {
    if (currentOrientation == reported) return
    reported = currentOrientation
    onChanged?.invoke(reported)
  }

  override fun startOrientationUpdates(onChanged: (orientation: CameraOrientation) -> Unit) {
    this.onChanged = onChanged
    reported = currentOrientation
    // Only the chosen source is enabled; display changes arrive on the main looper.
    if (source == OrientationSource.DEVICE) sensorListener.enable()
    else displayManager.registerDisplayListener(displayListener, Handler(Looper.getMainLooper()))
  }

  override fun stopOrientationUpdates() {
    onChanged = null
    // Both listeners are turned off, whichever source was started.
    sensorListener.disable()
    displayManager.unregisterDisplayListener(displayListener)
  }
}
