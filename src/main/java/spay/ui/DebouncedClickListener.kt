/*
 * Ignores clicks that arrive within 400 ms of the last accepted one and forwards the rest to the
 * owner's onItemClick; listeners that share one LongRef share that window.
 */
package spay.ui

import android.os.SystemClock
import android.view.View

import kotlin.jvm.internal.Ref

internal class DebouncedClickListener(
    private val lastClickTime: Ref.LongRef,
    private val owner: ClickableItemViewHolder,
    private val item: ListItem2,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime.element < 400L) {
            return
        }
        lastClickTime.element = SystemClock.elapsedRealtime()
        owner.onItemClick.invoke(item)
    }
}
