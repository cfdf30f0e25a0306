/*
 * Holds a camera extension's type and whether it supports frame streaming.
 */
package com.jalderix.nitro.camera

class HybridCameraExtension(
  override val type: CameraExtensionType,
  override val supportsFrameStreaming: Boolean,
): HybridCameraExtensionSpec()
