// Stand-in for the image library's image, which is not served: an image held as a Bitmap.
package com.jalderix.nitro.image

import android.graphics.Bitmap

class HybridImage(val bitmap: Bitmap): HybridImageSpec()
