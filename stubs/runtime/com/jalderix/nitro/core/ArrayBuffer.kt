// Stand-in for the hybrid-object runtime's ArrayBuffer, which is not served: bytes that the JS side
// reads, held in a direct ByteBuffer.
package com.jalderix.nitro.core

import java.nio.ByteBuffer

class ArrayBuffer(private val buffer: ByteBuffer) {
  fun getBuffer(copyIfNeeded: Boolean): ByteBuffer = buffer.duplicate()
}
