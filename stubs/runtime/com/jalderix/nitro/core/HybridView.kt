// Stand-in for the runtime's hybrid-view base, which is not served: a hybrid object that owns the
// Android View that the view host shows.
package com.jalderix.nitro.core

import android.view.View

abstract class HybridView: HybridObject() {
  abstract val view: View
}
