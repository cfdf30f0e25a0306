// Stand-in for the frame renderer, which is not rebuilt: a renderer draws frames with the GPU, and
// there is none here.
package com.jalderix.nitro.camera

class HybridFrameRenderer: HybridFrameRendererSpec()
