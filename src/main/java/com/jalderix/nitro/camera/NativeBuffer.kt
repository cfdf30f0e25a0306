/*
 * Pairs a raw native buffer address with the function that frees it. Native code builds instances
 * through fromCpp, while the lambda-taking constructor is usable only inside the class.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

/**
 * Represents a native buffer, addressed by its pointer, together with a function that releases it.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused",
  "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName")
data class NativeBuffer(
  @DoNotStrip @Keep val pointer: Long,
  @DoNotStrip @Keep val release: Func_void
) {

  /**
   * Wraps a Kotlin lambda in Func_void_java so it can serve as the release function.
   */
  private constructor(pointer: Long, release: () -> Unit): this(pointer, Func_void_java(release))

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NativeBuffer) return false
    // Two buffers are equal only when both the address and the release function match; the Long is
    // compared by value.
    return Objects.deepEquals(this.pointer, other.pointer) && Objects.deepEquals(this.release, other.release)
  }

  /**
   * Combines both parts as 31 * (31 + pointer hash) + release hash. For example, pointer 16 with
   * release hash 3 gives 31 * 47 + 3 = 1460.
   */
  override fun hashCode(): Int {
    return arrayOf<Any?>(pointer, release).contentDeepHashCode()
  }

  companion object {
    /**
     * Static factory that native code calls with an existing address and Func_void.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(pointer: Long, release: Func_void): NativeBuffer {
      return NativeBuffer(pointer, release)
    }
  }
}
