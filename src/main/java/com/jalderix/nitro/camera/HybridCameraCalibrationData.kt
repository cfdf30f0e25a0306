/*
 * Reads a camera's calibration once, at construction, from its Camera2 characteristics and exposes
 * it as plain arrays and a size. Any key the device does not report falls back to zeros or to the
 * identity pose instead of null.
 */
package com.jalderix.nitro.camera

import android.hardware.camera2.CameraCharacteristics

/**
 * The lens calibration that Camera2 reports, in the pixels of the sensor's active array.
 */
class HybridCameraCalibrationData(characteristics: CameraCharacteristics): HybridCameraCalibrationDataSpec() {
  /** Row-major [fx, s, cx; 0, fy, cy; 0, 0, 1]. */
  override val intrinsicMatrix: DoubleArray = characteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION)
    ?.let { (fx, fy, cx, cy, s) -> doubleArrayOf(fx.toDouble(), s.toDouble(), cx.toDouble(), 0.0, fy.toDouble(), cy.toDouble(), 0.0, 0.0, 1.0) }
    ?: DoubleArray(9)
  /** Row-major 3x4 [R | t], from the pose's rotation quaternion and translation. */
  override val extrinsicMatrix: DoubleArray = run {
    // A missing pose rotation becomes the identity quaternion (0, 0, 0, 1), which the formula
    // below turns into the identity matrix: the first entry is 1 - 2 x (0 + 0) = 1 and the
    // off-diagonal terms are all 0.
    val (x, y, z, w) = characteristics.get(CameraCharacteristics.LENS_POSE_ROTATION)?.map { it.toDouble() } ?: listOf(0.0, 0.0, 0.0, 1.0)
    // A missing translation leaves the last column at zero.
    val t = characteristics.get(CameraCharacteristics.LENS_POSE_TRANSLATION)?.map { it.toDouble() } ?: listOf(0.0, 0.0, 0.0)
    doubleArrayOf(
      1 - 2 * (y * y + z * z), 2 * (x * y - z * w), 2 * (x * z + y * w), t[0],
      2 * (x * y + z * w), 1 - 2 * (x * x + z * z), 2 * (y * z - x * w), t[1],
      2 * (x * z - y * w), 2 * (y * z + x * w), 1 - 2 * (x * x + y * y), t[2])
  }
  /**
   * Five zeros when the lens reports no distortion.
   */
  override val lensDistortionCoefficients: DoubleArray =
    characteristics.get(CameraCharacteristics.LENS_DISTORTION)?.map { it.toDouble() }?.toDoubleArray() ?: DoubleArray(5)
  /**
   * The active array size, or 0 x 0 when it is not reported.
   */
  override val referenceDimensions: Size = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
    .let { Size(it?.width()?.toDouble() ?: 0.0, it?.height()?.toDouble() ?: 0.0) }
}
