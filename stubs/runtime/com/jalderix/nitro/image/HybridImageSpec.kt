// Stand-in for the image library's image spec, which is not served.
package com.jalderix.nitro.image

import com.jalderix.nitro.core.HybridObject

abstract class HybridImageSpec: HybridObject()
