package com.jalderix.nitro.camera

import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.camera.*

@RunWith(RobolectricTestRunner::class)
class VideoTest {
  private val factory = hostWithCameraPermission()
  private val output = factory.createVideoOutput(VideoOutputOptions(Size(1280.0, 720.0), false))

  private fun recorder(): HybridRecorderSpec {
    // Installed before startSession, which asks the device factory for camera "0" and fails on the
    // !! if it gives none.
    StandInCameras.install(StandInCamera("0"))
    factory.startSession("0", output)
    return output.createRecorder(RecorderSettings(null)).await()
  }

  @Test
  fun recordingWritesFramesButNoneWhilePaused() {
    val recorder = recorder()
    val events = mutableListOf<String>()
    recorder.startRecording({ path, reason -> events += "$reason ${File(path).length()}" }, { events += "error" }, { events += "paused" }, { events += "resumed" }).await()
    idle(500)
    val firstHalf = recorder.recordedFileSize
    recorder.pauseRecording().await()
    idle(1000)
    // A delta of 0 means that not one byte may be written while paused.
    assertEquals(firstHalf, recorder.recordedFileSize, 0.0)
    recorder.resumeRecording().await()
    idle(500)
    // Another 500 ms of recording adds about as much as the first did, so the size doubles within
    // 10%.
    assertEquals(2 * firstHalf, recorder.recordedFileSize, firstHalf * 0.1)
    // The duration counts only recorded time, 500 + 500 ms, and leaves out the 1000 ms paused.
    assertEquals(1.0, recorder.recordedDuration, 0.05)
    recorder.stopRecording().await()
    assertEquals(listOf("paused", "resumed", "STOPPED ${recorder.recordedFileSize.toLong()}"), events)
  }

  @Test
  fun recorderStateRules() {
    val recorder = recorder()
    assertTrue(recorder.pauseRecording().rejection() is IllegalStateException)
    assertTrue(recorder.stopRecording().rejection() is IllegalStateException)
    recorder.startRecording({ _, _ -> }, { }, null, null).await()
    assertTrue(recorder.startRecording({ _, _ -> }, { }, null, null).rejection() is IllegalStateException)
    assertTrue(recorder.resumeRecording().rejection() is IllegalStateException)
    idle(100)
    recorder.cancelRecording().await()
    assertFalse(recorder.isRecording || File(recorder.filePath).exists())
    assertTrue(output.setOutputSettings(VideoOutputSettings(VideoCodec.HEVC, null)).rejection() is UnsupportedOperationException)
  }
}
