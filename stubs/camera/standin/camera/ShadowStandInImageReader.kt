// Stand-in for the camera hardware: the ImageReader. Each capture that targets its surface renders
// the scene at the reader's size and queues it as an android.media.Image with real planes for the
// reader's format: JPEG (one plane of JPEG bytes), YUV_420_888 (Y, U and V planes), RGBA_8888
// (R, G, B, A) or DEPTH16 (one plane of 16-bit depths in millimetres).
package standin.camera

import android.graphics.*
import android.hardware.camera2.CaptureRequest
import android.media.*
import android.os.*
import android.view.Surface
import java.io.ByteArrayOutputStream
import java.nio.*
import org.robolectric.annotation.*

/**
 * What the capture session hands each target surface: the request and the sensor timestamp. A Surface
 * made from a TextureView's SurfaceTexture is named after the texture, and found under that name.
 */
object StandInSurfaces {
  val consumers = mutableMapOf<Any, (CaptureRequest, Long) -> Unit>()

  fun consumerOf(surface: Surface) = consumers[surface] ?: consumers[surface.toString().substringAfter("name=").substringBefore(" ")]
}

@Implements(ImageReader::class)
class ShadowStandInImageReader {
  @RealObject
  private lateinit var reader: ImageReader
  private val surface = Surface(SurfaceTexture(false))
  private val queue = ArrayDeque<Image>()
  private var listener: ImageReader.OnImageAvailableListener? = null
  private var handler: Handler? = null

  @Implementation
  protected fun nativeInit(self: Any?, width: Int, height: Int, maxImages: Int, usage: Long, hardwareBufferFormat: Int, dataSpace: Int) {
    StandInSurfaces.consumers[surface] = ::render
  }

  @Implementation
  protected fun nativeGetSurface(): Surface = surface

  @Implementation
  protected fun setOnImageAvailableListener(listener: ImageReader.OnImageAvailableListener?, handler: Handler?) {
    this.listener = listener
    // A null handler here always means the main looper; Android takes the calling thread's looper
    // instead, and throws if that thread has none.
    this.handler = handler ?: Handler(Looper.getMainLooper())
  }

  @Implementation
  protected fun acquireNextImage(): Image? = synchronized(queue) { queue.removeFirstOrNull() }

  @Implementation
  protected fun close() {
    StandInSurfaces.consumers.remove(surface)
    synchronized(queue) { queue.clear() }
  }

  private fun render(request: CaptureRequest, timestamp: Long) {
    val width = reader.width
    val height = reader.height
    val zoom = request.get(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 1f
    // Readers in any other format, such as PRIVATE, get no image here, though on a device the
    // camera fills them too.
    val planes = when (reader.imageFormat) {
      ImageFormat.JPEG -> {
        val jpeg = ByteArrayOutputStream()
        StandInScene.render(width, height, zoom).compress(Bitmap.CompressFormat.JPEG, request.get(CaptureRequest.JPEG_QUALITY)?.toInt() ?: 95, jpeg)
        listOf(StandInPlane(ByteBuffer.wrap(jpeg.toByteArray()), 0, 0))
      }
      ImageFormat.YUV_420_888 -> yuvPlanes(StandInScene.render(width, height, zoom))
      android.graphics.PixelFormat.RGBA_8888 -> {
        val rgba = ByteBuffer.allocateDirect(width * height * 4)
        rgba.asIntBuffer().put(pixelsOf(StandInScene.render(width, height, zoom)).map { Integer.rotateLeft(it, 8) }.toIntArray())
        listOf(StandInPlane(rgba, 4, width * 4))
      }
      ImageFormat.DEPTH16 -> {
        val depth = ByteBuffer.allocateDirect(width * height * 2).order(ByteOrder.nativeOrder())
        for (y in 0 until height) for (x in 0 until width) {
          depth.putShort((StandInScene.depthAt(x.toFloat() / width, y.toFloat() / height) * 1000).toInt().coerceIn(0, 0x1fff).toShort())
        }
        listOf(StandInPlane(depth.rewind() as ByteBuffer, 2, width * 2))
      }
      else -> return
    }
    synchronized(queue) { queue.addLast(StandInImage(reader.imageFormat, width, height, timestamp, planes.toTypedArray())) }
    val listener = listener ?: return
    handler?.post { listener.onImageAvailable(reader) }
  }

  /** BT.601 full range; U and V are sampled once per 2x2 block, each in a plane of its own. */
  private fun yuvPlanes(frame: Bitmap): List<StandInPlane> {
    val (width, height) = frame.width to frame.height
    val pixels = pixelsOf(frame)
    val chromaWidth = (width + 1) / 2
    val luma = ByteBuffer.allocateDirect(width * height)
    val u = ByteBuffer.allocateDirect(chromaWidth * ((height + 1) / 2))
    val v = ByteBuffer.allocateDirect(u.capacity())
    pixels.forEachIndexed { i, pixel ->
      val (r, g, b) = Triple(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
      luma.put(i, (0.299 * r + 0.587 * g + 0.114 * b).toInt().toByte())
      val (x, y) = i % width to i / width
      if (x % 2 == 0 && y % 2 == 0) {
        u.put(y / 2 * chromaWidth + x / 2, (128 - 0.168736 * r - 0.331264 * g + 0.5 * b).toInt().coerceIn(0, 255).toByte())
        v.put(y / 2 * chromaWidth + x / 2, (128 + 0.5 * r - 0.418688 * g - 0.081312 * b).toInt().coerceIn(0, 255).toByte())
      }
    }
    return listOf(StandInPlane(luma, 1, width), StandInPlane(u, 1, chromaWidth), StandInPlane(v, 1, chromaWidth))
  }
}

class StandInPlane(private val buffer: ByteBuffer, private val pixelStride: Int, private val rowStride: Int): Image.Plane() {
  override fun getBuffer(): ByteBuffer = buffer
  override fun getPixelStride() = pixelStride
  override fun getRowStride() = rowStride
}

class StandInImage(
  private val format: Int,
  private val width: Int,
  private val height: Int,
  private var timestamp: Long,
  private val planes: Array<Plane>,
): Image() {
  override fun getFormat() = format
  override fun getWidth() = width
  override fun getHeight() = height
  override fun getTimestamp() = timestamp
  override fun getTransform() = 0
  override fun getScalingMode() = 0
  override fun getPlanes() = planes
  /**
   * Closing does nothing here; on a device it returns the buffer to the reader, and the image's
   * accessors throw IllegalStateException afterwards.
   */
  override fun close() {}
}
