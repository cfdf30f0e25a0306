package com.jalderix.nitro.camera

/**
 * Each element is a [HybridFrameSpec] or a [HybridDepthSpec]; the synchronizer's callback takes them as Any.
 */
typealias Variant_HybridFrameSpec_HybridDepthSpec = Any
