package com.jalderix.nitro.camera

/**
 * The dynamic range that a session selects is one of the [DynamicRange]s.
 */
typealias TargetDynamicRange = DynamicRange
