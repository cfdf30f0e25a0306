/*
 * Concrete scanned objects: a code carries its type, decoded value, corner points and bounding
 * box. A face always reports type FACE, with roll and yaw fixed at zero and flagged as absent.
 */
package com.jalderix.nitro.camera

class HybridScannedCode(
  override val type: ScannedObjectType,
  override val value: String,
  override val cornerPoints: Array<Point>,
  override val boundingBox: BoundingBox,
): HybridScannedCodeSpec()

/**
 * Camera2 reports no roll or yaw for a face.
 */
class HybridScannedFace(override val faceID: Double, override val boundingBox: BoundingBox): HybridScannedFaceSpec() {
  override val type: ScannedObjectType get() = ScannedObjectType.FACE
  override val rollAngle: Double get() = 0.0
  override val yawAngle: Double get() = 0.0
  override val hasRollAngle: Boolean get() = false
  override val hasYawAngle: Boolean get() = false
}
