/*
 * Records the video output's surface to an MP4 file with MediaRecorder, with pause, resume, stop
 * and cancel. startRecording checks state and permission, then configures and starts a recorder.
 * The recorder is stored only once started, so isRecording is true only then. Pausing and resuming
 * keep a running total of paused time, so recordedDuration counts only recorded time. Stop and
 * cancel share finish.
 */
package com.jalderix.nitro.camera

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.SystemClock
import com.jalderix.nitro.core.*
import java.io.File

class HybridRecorder(private val output: HybridCameraVideoOutput, settings: RecorderSettings): HybridRecorderSpec() {
  /**
   * Without a given path, a new file goes in the cache directory, named by the current time in
   * milliseconds.
   */
  override val filePath: String = settings.filePath ?: File(HostContext.requireContext.cacheDir, "video-${System.currentTimeMillis()}.mp4").path
  private var recorder: MediaRecorder? = null
  private var onFinished: ((String, RecordingFinishedReason) -> Unit)? = null
  private var onPaused: (() -> Unit)? = null
  private var onResumed: (() -> Unit)? = null
  private var startedAt = 0L
  private var pausedAt = 0L
  private var pausedFor = 0L

  override val isRecording: Boolean get() = recorder != null
  override var isPaused: Boolean = false
    private set
  /**
   * Elapsed time since start minus paused time, frozen at pausedAt while paused. Started at 10 s,
   * now at 25 s, paused 3 s in total, it gives 12.0.
   */
  override val recordedDuration: Double
    get() = if (recorder == null) 0.0 else ((if (isPaused) pausedAt else SystemClock.elapsedRealtime()) - startedAt - pausedFor) / 1000.0
  /**
   * File.length gives 0 while the file does not exist.
   */
  override val recordedFileSize: Double get() = File(filePath).length().toDouble()

  override fun startRecording(onRecordingFinished: (path: String, reason: RecordingFinishedReason) -> Unit, onRecordingError: (error: Throwable) -> Unit, onRecordingPaused: (() -> Unit)?, onRecordingResumed: (() -> Unit)?): Promise<Unit> {
    if (isRecording) return Promise.rejected(IllegalStateException("Already recording to $filePath"))
    val controller = output.controller
    if (controller == null || !controller.isRunning) return Promise.rejected(IllegalStateException("The video output is not part of a running session"))
    val context = HostContext.requireContext
    if (output.enableAudio && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
      return Promise.rejected(SecurityException("The microphone permission has not been granted"))
    }
    val size = output.currentResolution!!
    // MediaRecorder needs this order: sources, then output format, then file, encoders and size,
    // then prepare and start.
    val media = MediaRecorder(context)
    if (output.enableAudio) media.setAudioSource(MediaRecorder.AudioSource.MIC)
    media.setVideoSource(MediaRecorder.VideoSource.SURFACE)
    media.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
    media.setOutputFile(filePath)
    media.setVideoEncoder(if (output.settings.codec == VideoCodec.HEVC) MediaRecorder.VideoEncoder.HEVC else MediaRecorder.VideoEncoder.H264)
    if (output.enableAudio) media.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
    media.setVideoSize(size.width.toInt(), size.height.toInt())
    output.settings.bitRate?.let { media.setVideoEncodingBitRate(it.toInt()) }
    // The rotation goes into the file as an orientation hint; the pixels are not turned.
    media.setOrientationHint(controller.device.rotationFor(output.outputOrientation))
    // Errors are only reported; the recorder stays set until stop or cancel.
    media.setOnErrorListener { _, what, extra -> onRecordingError(RuntimeException("MediaRecorder failed ($what, $extra)")) }
    media.setInputSurface(output.surface)
    media.prepare()
    media.start()
    // Stored only after start succeeds, so a failed prepare or start leaves nothing recording.
    recorder = media
    onFinished = onRecordingFinished
    onPaused = onRecordingPaused
    onResumed = onRecordingResumed
    startedAt = SystemClock.elapsedRealtime()
    // pausedFor restarts at zero for each recording; pausedAt is read only while paused.
    pausedFor = 0
    return Promise.resolved(Unit)
  }

  override fun pauseRecording(): Promise<Unit> {
    val recorder = recorder
    // Also rejects while already paused.
    if (recorder == null || isPaused) return Promise.rejected(IllegalStateException("Nothing is recording"))
    recorder.pause()
    isPaused = true
    pausedAt = SystemClock.elapsedRealtime()
    onPaused?.invoke()
    return Promise.resolved(Unit)
  }

  override fun resumeRecording(): Promise<Unit> {
    val recorder = recorder
    if (recorder == null || !isPaused) return Promise.rejected(IllegalStateException("The recording is not paused"))
    recorder.resume()
    isPaused = false
    // Adds this pause's length to the running total.
    pausedFor += SystemClock.elapsedRealtime() - pausedAt
    onResumed?.invoke()
    return Promise.resolved(Unit)
  }

  private fun finish(): Boolean {
    val recorder = recorder ?: return false
    // stop finalises the file before release frees the recorder.
    recorder.stop()
    recorder.release()
    this.recorder = null
    isPaused = false
    return true
  }

  override fun stopRecording(): Promise<Unit> {
    if (!finish()) return Promise.rejected(IllegalStateException("Nothing is recording"))
    // Called after the state is cleared, so the callback sees isRecording false.
    onFinished?.invoke(filePath, RecordingFinishedReason.STOPPED)
    return Promise.resolved(Unit)
  }

  override fun cancelRecording(): Promise<Unit> {
    if (!finish()) return Promise.rejected(IllegalStateException("Nothing is recording"))
    // Cancelling deletes the file and never calls the finished callback.
    File(filePath).delete()
    return Promise.resolved(Unit)
  }
}
