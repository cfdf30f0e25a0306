// Stand-in for the image library's image spec, which is not served. It has no native half here.
package com.jalderix.nitro.image

import com.jalderix.nitro.core.HybridObject

abstract class HybridImageSpec: HybridObject() {
  override fun createCxxPart(): CxxPart = throw UnsupportedOperationException("No native half on the JVM")
}
