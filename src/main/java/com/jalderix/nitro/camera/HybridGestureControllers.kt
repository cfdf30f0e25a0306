/*
 * Turns preview touches into pinch zoom or tap-to-focus. PreviewGesture supplies start, stop and
 * the callback accessors, so each controller supplies only its detector. Touches reach the
 * detector only between start and stop. The preview view sets previewView before calling start.
 */
package com.jalderix.nitro.camera

import android.view.*
import app.touch.*
import com.jalderix.nitro.core.HostContext

/**
 * A gesture controller as the preview view uses it: the view hands it itself, then its touch events
 * between start and stop.
 */
interface PreviewGesture: TouchHandler {
  var previewView: HybridPreviewView?
  var clickCallback: ClickCallback?
  var isStarted: Boolean
  val detector: (MotionEvent) -> Boolean

  override fun start() {
    isStarted = true
  }

  override fun stop() {
    isStarted = false
  }

  /**
   * Returns false while stopped, so the touch is left to other handlers.
   */
  override fun onTouch(e: MotionEvent): Boolean = isStarted && detector(e)
  override fun setCallback(mClickCallback: ClickCallback?) {
    clickCallback = mClickCallback
  }
  override fun getCallback(): ClickCallback? = clickCallback
}

class HybridZoomGestureController: HybridZoomGestureControllerSpec(), PreviewGesture {
  override var previewView: HybridPreviewView? = null
  override var clickCallback: ClickCallback? = null
  override var isStarted = false
  /**
   * Built on first use, so HostContext must hold a context by the first touch.
   */
  override val detector: (MotionEvent) -> Boolean by lazy {
    ScaleGestureDetector(HostContext.requireContext, object: ScaleGestureDetector.SimpleOnScaleGestureListener() {
      override fun onScale(detector: ScaleGestureDetector): Boolean {
        val controller = previewView?.cameraController ?: return false
        // Multiplies the current zoom by the pinch step: zoom 2 with a factor of 1.1 asks for 2.2.
        controller.setZoom(controller.zoom * detector.scaleFactor)
        return true
      }
    })::onTouchEvent
  }
}

/**
 * A tap reports where it was through the callback, then focuses and meters exposure there.
 */
class HybridTapToFocusGestureController: HybridTapToFocusGestureControllerSpec(), PreviewGesture {
  override var previewView: HybridPreviewView? = null
  override var clickCallback: ClickCallback? = null
  override var isStarted = false
  override val detector: (MotionEvent) -> Boolean by lazy {
    GestureDetector(HostContext.requireContext, object: GestureDetector.SimpleOnGestureListener() {
      // Claiming the down event lets the touch listener receive the rest of the gesture, which a
      // tap needs.
      override fun onDown(e: MotionEvent) = true

      override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Reported before the view check, so the callback fires even without a preview view.
        clickCallback?.onClick(e.x, e.y)
        val view = previewView ?: return false
        // A null size gives the default metering size; both focus and exposure meter at the tap.
        view.cameraController?.focusTo(view.createMeteringPoint(e.x.toDouble(), e.y.toDouble(), null), FocusOptions(arrayOf(MeteringMode.AF, MeteringMode.AE)))
        return true
      }
    })::onTouchEvent
  }
}
