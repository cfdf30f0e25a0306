/*
 * Wraps the function that removes a registered listener. A subscription can be built from a Kotlin
 * lambda, which gets wrapped in Func_void_java, or from a native Func_void through fromCpp.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

/**
 * Represents a listener subscription. Call `remove()` to remove the event listener.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused",
  "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName")
data class ListenerSubscription(
  /**
   * Call to remove the event listener.
   */
  @DoNotStrip @Keep val remove: Func_void
) {

  constructor(remove: () -> Unit): this(Func_void_java(remove))

  /**
   * Two subscriptions are equal when their remove functions are equal by their own equals;
   * deepEquals behaves differently only for arrays.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ListenerSubscription) return false
    return Objects.deepEquals(this.remove, other.remove)
  }

  /**
   * The result is 31 plus remove's hash code; for example, a hash of 5 gives 36.
   */
  override fun hashCode(): Int {
    return arrayOf<Any?>(remove).contentDeepHashCode()
  }

  companion object {
    /**
     * Static factory that native code calls with an existing Func_void, bypassing the
     * lambda-wrapping constructor.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(remove: Func_void): ListenerSubscription {
      return ListenerSubscription(remove)
    }
  }
}
