package ru.belnolor.design_system.components.map_toast

import android.os.Handler
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.databinding.ComponentMapToastContainerBinding
import ru.belnolor.util.android.extensions.setVisible

class MapToast protected constructor() : ConstraintLayout(null, null) {

    private val viewBinding: ComponentMapToastContainerBinding by viewBinding(
        ComponentMapToastContainerBinding::bind
    )

    private lateinit var handler: Handler

    // Pending toasts; only the first one is displayed.
    private lateinit var actions: MutableList<MapToastAction.Show>

    private fun scheduleDismiss() {
        // Clearing every pending callback means a queued show cannot re-display the toast after
        // this dismissal; the hide runs 600 ms later.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ viewBinding.mapToastView.setVisible(false) }, 600)
    }

    private fun dismissById(id: String) {
        // Removes every entry with this id; an unknown id leaves the queue unchanged but still
        // reschedules.
        actions.removeAll { it.id == id }
        if (actions.isEmpty()) {
            scheduleDismiss()
        } else {
            // The next queued toast replaces the current one after a 600 ms delay rather than at
            // once.
            scheduleShow(immediately = false)
        }
    }

    private fun dismissAll() {
        actions.clear()
        scheduleDismiss()
    }

    private fun scheduleShow(immediately: Boolean) {
        // Only one show or hide is ever pending, so rapid calls collapse into the last one.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // The queue is read when the callback runs, not when it is posted, so later changes
            // are picked up.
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
        // Pending callbacks would otherwise touch the view after it leaves the window.
        handler.removeCallbacksAndMessages(null)
    }

    fun setAction(action: MapToastAction) {
        when (action) {
            is MapToastAction.Show -> {
                // A Show whose id is already queued is dropped, so the same toast is never queued
                // twice.
                val isDuplicate = actions.any {
                    it.id == action.id
                }
                val isFirst = actions.isEmpty()
                if (!isDuplicate) {
                    actions.add(action)
                }
                // Only an empty queue triggers display; later toasts wait until the ones before
                // them are dismissed.
                if (isFirst) {
                    scheduleShow(immediately = true)
                }
            }
            is MapToastAction.Dismiss -> {
                // A null or empty id clears the whole queue instead of matching entries.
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
