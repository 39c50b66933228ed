/*
 * Holds the focused view weakly, so views of a destroyed activity are not kept alive. getFocus
 * copies the current view into a Focus that holds it strongly.
 */
package focus

import android.view.View
import java.lang.ref.WeakReference

/**
 * Knows the view that has the focus in the current activity.
 */
class FocusManager {
    @Volatile
    private var focused = WeakReference<View>(null)

    fun setFocus(view: View?) {
        focused = WeakReference(view)
    }

    /**
     * Later focus changes do not alter the returned Focus; a collected view gives null and the id
     * -1.
     */
    fun getFocus(): Focus = Focus(focused.get())

    class Focus(private val element: View?) {
        fun getElement(): View? = element

        /** The focused view's id, -1 when nothing has the focus. */
        fun getElementId(): Int = element?.id ?: -1
    }
}
