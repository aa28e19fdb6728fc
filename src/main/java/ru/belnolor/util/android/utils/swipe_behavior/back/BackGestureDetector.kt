package ru.belnolor.util.android.utils.swipe_behavior.back

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Recognises the back gesture in the touch events it is fed: a touch that starts at the left edge
 * and moves right, mostly horizontally, by more than [EDGE_DP] * 3. [onBack] runs once per gesture.
 */
class BackGestureDetector(
    context: Context,
    private val onBack: () -> Unit,
) {

    private val density = context.resources.displayMetrics.density
    private val edgeWidth = EDGE_DP * density
    private val minDistance = maxOf(EDGE_DP * 3 * density, ViewConfiguration.get(context).scaledTouchSlop.toFloat())

    private var startX = 0f
    private var startY = 0f
    private var tracking = false

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                tracking = event.x <= edgeWidth
            }

            MotionEvent.ACTION_MOVE -> if (tracking) {
                val dx = event.x - startX
                val dy = event.y - startY
                if (dx > minDistance && dx > abs(dy) * 2) {
                    tracking = false
                    onBack()
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> tracking = false
        }
        return false
    }

    private companion object {
        const val EDGE_DP = 24f
    }
}
