/*
 * Holds a metering point's values exactly as given, unchecked.
 */
package com.jalderix.nitro.camera

class HybridMeteringPoint(
  override val normalizedX: Double,
  override val normalizedY: Double,
  override val normalizedSize: Double,
): HybridMeteringPointSpec()
