// Stand-in for where the hybrid-object runtime keeps what its host hands in: the application
// context, set once at start, and the Activity in front, if any.
package com.jalderix.nitro.core

import android.app.Activity
import android.content.Context

object HostContext {
  @JvmStatic
  var applicationContext: Context? = null

  @JvmStatic
  var currentActivity: Activity? = null

  val requireContext: Context
    get() = applicationContext ?: throw IllegalStateException("The host has not set the application context")
}
