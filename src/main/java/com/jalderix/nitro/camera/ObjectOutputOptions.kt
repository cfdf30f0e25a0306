/*
 * Options for an object output: the scanned object types it should report.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class ObjectOutputOptions(
  @field:DoNotStrip @field:Keep val enabledObjectTypes: Array<ScannedObjectType>
)
