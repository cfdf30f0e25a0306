/*
 * Holds the controllers of one camera session, one per connection, and passes lifecycle events on
 * to subscribed listeners. configure checks the camera permission and the connection count, closes
 * the old controllers and builds new ones. It resolves once all of them have opened. start and
 * stop turn repeating requests on or off for every controller. Listeners are called on a snapshot
 * copy, so one of them may unsubscribe while being called.
 */
package com.jalderix.nitro.camera

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import com.jalderix.nitro.core.*

internal fun <T> MutableList<T>.subscribe(listener: T): ListenerSubscription {
  // The returned subscription removes the listener by equality; if the same listener was added
  // twice, one removal drops only the first occurrence.
  add(listener)
  return ListenerSubscription { remove(listener) }
}

class HybridCameraSession(private val manager: CameraManager, private val enableMultiCam: Boolean): HybridCameraSessionSpec() {
  private var controllers = emptyList<HybridCameraController>()
  private val startedListeners = mutableListOf<() -> Unit>()
  private val stoppedListeners = mutableListOf<() -> Unit>()
  private val interruptionStartedListeners = mutableListOf<(InterruptionReason) -> Unit>()
  private val interruptionEndedListeners = mutableListOf<() -> Unit>()
  private val errorListeners = mutableListOf<(Any) -> Unit>()

  override var isRunning: Boolean = false
    private set

  override fun configure(connections: Array<CameraSessionConnection>, config: CameraSessionConfiguration): Promise<Array<HybridCameraControllerSpec>> {
    if (HostContext.requireContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      return Promise.rejected(SecurityException("The camera permission has not been granted"))
    }
    if (connections.size > 1 && !enableMultiCam) {
      return Promise.rejected(IllegalArgumentException("${connections.size} connections need a multi-cam session"))
    }
    // Previous controllers are closed before the replacements are built, so the two sets never
    // hold the cameras at the same time.
    controllers.forEach { it.close() }
    val configured = connections.map { HybridCameraController(manager, HybridCameraDevice(manager, it.input.id), it.outputs, config.config, this) }
    controllers = configured
    // If the session is already running, the new controllers start repeating straight away,
    // without waiting for start.
    if (isRunning) configured.forEach { it.startRepeating() }
    val promise = Promise<Array<HybridCameraControllerSpec>>()
    // Counts the opens still pending: with two connections the promise resolves after the second
    // open; with none it resolves empty at once.
    var remaining = configured.size
    if (remaining == 0) promise.resolve(emptyArray())
    configured.forEach { controller ->
      controller.open().then { if (--remaining == 0) promise.resolve(configured.toTypedArray()) }.catch(promise::reject)
    }
    return promise
  }

  override fun start(): Promise<Unit> {
    // start needs a prior configure.
    if (controllers.isEmpty()) return Promise.rejected(IllegalStateException("The session has not been configured"))
    controllers.forEach { it.startRepeating() }
    isRunning = true
    startedListeners.toList().forEach { it() }
    return Promise.resolved(Unit)
  }

  override fun stop(): Promise<Unit> {
    // stop needs no configuration; with no controllers it only changes the flag and notifies
    // listeners.
    controllers.forEach { it.stopRepeating() }
    isRunning = false
    stoppedListeners.toList().forEach { it() }
    return Promise.resolved(Unit)
  }

  internal fun onInterruptionStarted(reason: InterruptionReason) = interruptionStartedListeners.toList().forEach { it(reason) }

  internal fun onInterruptionEnded() = interruptionEndedListeners.toList().forEach { it() }

  internal fun onError(error: Throwable) = errorListeners.toList().forEach { it(error) }

  override fun addOnStartedListener(onStarted: () -> Unit) = startedListeners.subscribe(onStarted)

  override fun addOnStoppedListener(onStopped: () -> Unit) = stoppedListeners.subscribe(onStopped)

  override fun addOnInterruptionStartedListener(onInterruptionStarted: (InterruptionReason) -> Unit) =
    interruptionStartedListeners.subscribe(onInterruptionStarted)

  override fun addOnInterruptionEndedListener(onInterruptionEnded: () -> Unit) = interruptionEndedListeners.subscribe(onInterruptionEnded)

  override fun addOnErrorListener(onError: (Any) -> Unit) = errorListeners.subscribe(onError)
}
