/*
 * Describes the settings chosen for one device and set of outputs, built only by the companion's
 * resolve. resolve rejects unsupported outputs through require and starts from defaults with the
 * native pixel format. It folds each constraint in turn, so a later constraint overrides an
 * earlier one for the same setting. The autofocus system depends only on whether the device
 * supports focus locking.
 */
package com.jalderix.nitro.camera

class HybridCameraSessionConfig(
  override val nativePixelFormat: PixelFormat,
  override val autoFocusSystem: AutoFocusSystem,
  override val selectedFPS: Double?,
  override val selectedVideoDynamicRange: TargetDynamicRange,
  override val selectedVideoStabilizationMode: TargetStabilizationMode,
  override val selectedPreviewStabilizationMode: TargetStabilizationMode,
  override val isBinned: Boolean,
  override val isPhotoHDREnabled: Boolean,
): HybridCameraSessionConfigSpec() {
  companion object {
    /**
     * Applies the constraints in their order: each is kept where the device supports it with these
     * outputs, else the nearest choice that it supports. Video and preview stabilization exclude
     * each other, so the one asked for first wins.
     */
    fun resolve(device: HybridCameraDevice, outputs: List<HybridCameraOutputSpec>, constraints: Array<Constraint>): HybridCameraSessionConfig {
      val unsupported = outputs.firstOrNull { !device.supportsOutput(it) }
      require(unsupported == null) { "Camera ${device.id} does not support the output $unsupported" }
      val hasVideo = outputs.any { it is HybridCameraVideoOutputSpec }
      val hasPreview = outputs.any { it is HybridCameraPreviewOutputSpec }
      val hasPhoto = outputs.any { it is HybridCameraPhotoOutputSpec }
      val formats = device.supportedPixelFormats
      // PRIVATE is preferred, then the first supported format, and UNKNOWN when the device lists
      // none.
      val native = if (PixelFormat.PRIVATE in formats) PixelFormat.PRIVATE else formats.firstOrNull() ?: PixelFormat.UNKNOWN
      var pixelFormat = native
      var fps: Double? = null
      var dynamicRange = TargetDynamicRange.SDR
      var videoStabilization = TargetStabilizationMode.OFF
      var previewStabilization = TargetStabilizationMode.OFF
      var binned = false
      var photoHDR = false
      for (constraint in constraints) {
        constraint.fps?.let { fps = nearestFPS(device, it) }
        constraint.pixelFormat?.let { target ->
          pixelFormat = when (target) {
            TargetVideoPixelFormat.NATIVE -> native
            // A requested format falls back toward native: RGB tries YUV first, then native.
            TargetVideoPixelFormat.YUV_420_8_BIT -> PixelFormat.YUV_420_8_BIT.takeIf { it in formats } ?: native
            TargetVideoPixelFormat.RGB_BGRA_32_BIT -> listOf(PixelFormat.RGB_BGRA_32_BIT, PixelFormat.YUV_420_8_BIT).firstOrNull { it in formats } ?: native
          }
        }
        constraint.videoDynamicRange?.takeIf { hasVideo }?.let { target ->
          val supported = device.supportedVideoDynamicRanges.toList()
          // An unsupported non-SDR target takes the last supported range, for example HDR10
          // against [SDR, HLG_10] gives HLG_10; an unsupported SDR target stays SDR.
          dynamicRange = if (target in supported) target else supported.lastOrNull { target != TargetDynamicRange.SDR } ?: TargetDynamicRange.SDR
        }
        // Video stabilization is considered only while preview stabilization is still OFF, and the
        // preview check below mirrors this.
        constraint.videoStabilizationMode?.takeIf { hasVideo && previewStabilization == TargetStabilizationMode.OFF }?.let {
          videoStabilization = nearestStabilization(it, device::supportsVideoStabilizationMode)
        }
        constraint.previewStabilizationMode?.takeIf { hasPreview && videoStabilization == TargetStabilizationMode.OFF }?.let {
          previewStabilization = nearestStabilization(it, device::supportsPreviewStabilizationMode)
        }
        // A binning request counts only where the device supports binning.
        constraint.binned?.let { binned = it && device.supportsBinning }
        constraint.photoHDR?.let { photoHDR = it && hasPhoto && device.supportsPhotoHDR }
      }
      val autoFocus = if (device.supportsFocusLocking) AutoFocusSystem.CONTRAST_DETECTION else AutoFocusSystem.NONE
      return HybridCameraSessionConfig(pixelFormat, autoFocus, fps, dynamicRange, videoStabilization, previewStabilization, binned, photoHDR)
    }

    private fun nearestFPS(device: HybridCameraDevice, fps: Double): Double? {
      if (device.supportsFPS(fps)) return fps
      // Snaps to the nearest range endpoint: asking 45 with ranges 15–30 and 60–60 ties 30 and 60
      // at 15, and minByOrNull keeps the first, 30. With no ranges the result is null.
      return device.supportedFPSRanges.flatMap { listOf(it.min, it.max) }.minByOrNull { Math.abs(it - fps) }
    }

    private fun nearestStabilization(mode: TargetStabilizationMode, supports: (TargetStabilizationMode) -> Boolean) =
      listOf(mode, TargetStabilizationMode.STANDARD, TargetStabilizationMode.AUTO).firstOrNull {
        mode != TargetStabilizationMode.OFF && supports(it)
      } ?: TargetStabilizationMode.OFF
  }
}
