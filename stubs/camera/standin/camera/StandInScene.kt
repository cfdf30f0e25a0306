// Stand-in for the camera hardware: the scene in front of the cameras, which the caller sets.
package standin.camera

import android.graphics.*
import kotlin.math.roundToInt

fun pixelsOf(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }

object StandInScene {
  var image: Bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(128, 120, 100)) }

  /** How far away the subject is, in diopters (1 / metres). */
  var focusDistance: Float = 1f

  /** Faces in the scene, in fractions of the image. */
  var faces: List<RectF> = emptyList()

  /** The distance in metres at a point of the view, each coordinate 0 to 1: a flat wall by default. */
  var depthAt: (x: Float, y: Float) -> Float = { _, _ -> 1 / focusDistance }

  /** The scene as a camera at this zoom sees it: its centre cropped by the zoom, scaled to fill the frame. */
  fun render(width: Int, height: Int, zoom: Float): Bitmap {
    val scale = maxOf(width.toFloat() / image.width, height.toFloat() / image.height) * zoom
    val cropWidth = (width / scale).roundToInt().coerceIn(1, image.width)
    val cropHeight = (height / scale).roundToInt().coerceIn(1, image.height)
    val crop = Bitmap.createBitmap(image, (image.width - cropWidth) / 2, (image.height - cropHeight) / 2, cropWidth, cropHeight)
    return Bitmap.createScaledBitmap(crop, width, height, true)
  }

  val meanColour: DoubleArray
    get() {
      val pixels = pixelsOf(image)
      return doubleArrayOf(pixels.map { Color.red(it) }.average() / 255, pixels.map { Color.green(it) }.average() / 255,
        pixels.map { Color.blue(it) }.average() / 255)
    }
}
