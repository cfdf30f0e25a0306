// Stand-in for the runtime's hybrid-view base, which is not served: a hybrid object that owns the
// Android View that the view host shows.
package q6

import android.view.View
import com.jalderix.nitro.core.HybridObject

abstract class a_2: HybridObject() {
  abstract val view: View
}
