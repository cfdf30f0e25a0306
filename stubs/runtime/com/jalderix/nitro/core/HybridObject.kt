// Stand-in for the hybrid-object runtime's base class, which is not served. On the JVM no native
// half exists: CxxPart is declared for the specs to extend, and nothing creates or loads one.
package com.jalderix.nitro.core

import com.facebook.jni.HybridData

abstract class HybridObject {
  protected abstract fun createCxxPart(): CxxPart

  abstract class CxxPart(protected val javaPart: HybridObject) {
    protected abstract fun initHybrid(): HybridData?
  }
}
