// Stand-in for the camera hardware: the scene in front of the cameras, which the caller sets.
package standin.camera

import android.graphics.Bitmap
import android.graphics.Color

object StandInScene {
  var image: Bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(128, 120, 100)) }

  /** How far away the subject is, in diopters (1 / metres). */
  var focusDistance: Float = 1f

  /** The mean red, green and blue of the scene, each 0 to 1. */
  val meanColour: DoubleArray
    get() {
      val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
      return doubleArrayOf(pixels.map { Color.red(it) }.average() / 255, pixels.map { Color.green(it) }.average() / 255,
        pixels.map { Color.blue(it) }.average() / 255)
    }
}
