/*
 * Shows one toast at a time from a queue of Show actions held in actions. setAction is the entry
 * point: a Show is queued unless its id is already queued, and a Dismiss removes by id or clears
 * the queue. Every show or hide is posted on one main-looper handler. Each scheduling call first
 * cancels what is pending, so only the latest show or hide runs.
 */
package ru.belnolor.design_system.components.map_toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ru.belnolor.design_system.R
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.databinding.ComponentMapToastContainerBinding
import ru.belnolor.util.android.extensions.setVisible

class MapToast @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding: ComponentMapToastContainerBinding by viewBinding(
        ComponentMapToastContainerBinding::bind
    )

    private var handler: Handler = Handler(Looper.getMainLooper())

    // Pending toasts; only the first one is displayed.
    private var actions: MutableList<MapToastAction.Show> = mutableListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.component_map_toast_container, this, true)
    }

    private fun scheduleDismiss() {
        // Cancels any pending show, so a later hide cannot be undone by an earlier queued display.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ viewBinding.mapToastView.setVisible(false) }, 600)
    }

    private fun dismissById(id: String) {
        actions.removeAll { it.id == id }
        if (actions.isEmpty()) {
            scheduleDismiss()
        } else {
            // The next queued toast replaces the dismissed one after the same 600 ms delay used
            // for hiding.
            scheduleShow(immediately = false)
        }
    }

    private fun dismissAll() {
        actions.clear()
        scheduleDismiss()
    }

    private fun scheduleShow(immediately: Boolean) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // The queue is read when the callback runs, so changes made during the delay take
            // effect.
            val action = actions.firstOrNull()
            if (action != null) {
                viewBinding.mapToastView.setData(data = action.data)
                viewBinding.mapToastView.setVisible(true)
            } else {
                viewBinding.mapToastView.setVisible(false)
            }
        }, if (immediately) 0 else 600)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    fun setAction(action: MapToastAction) {
        when (action) {
            is MapToastAction.Show -> {
                val isDuplicate = actions.any {
                    it.id == action.id
                }
                // Captured before adding, so only a Show arriving on an empty queue schedules a
                // display; later ones wait their turn.
                val isFirst = actions.isEmpty()
                if (!isDuplicate) {
                    actions.add(action)
                }
                if (isFirst) {
                    scheduleShow(immediately = true)
                }
            }
            is MapToastAction.Dismiss -> {
                // A null or empty id clears every queued toast.
                if (!action.id.isNullOrEmpty()) {
                    dismissById(action.id)
                } else {
                    dismissAll()
                }
            }
        }
    }

    private companion object
}
