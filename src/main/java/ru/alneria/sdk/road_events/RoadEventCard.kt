/*
 * Displays one road event as a card view. It inflates a fixed layout and, whenever an event is
 * bound while the view is attached, builds a RoadEventCardModel and copies the model's texts into
 * the child views. The model's photo, action-completed and remove-completed channels are connected
 * to the image view and to the two public callbacks, and one button is added for each model
 * action. The model, every connection and a layout listener go into one closeables list, which is
 * closed and emptied on each rebind and on detach, so a binding lives only between
 * onAttachedToWindow and onDetachedFromWindow.
 */
package ru.alneria.sdk.road_events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ru.alneria.sdk.MutableStatefulChannel
import ru.alneria.sdk.R
import ru.alneria.sdk.ScreenSize
import ru.alneria.sdk.platform.DirectUiThreadExecutor
import ru.alneria.sdk.ui.setTextAndVisibility

class RoadEventCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    /**
     * This block must stay above the view properties: Kotlin runs initializers in declaration
     * order, and the findViewById calls below need the inflated layout.
     */
    init {
        inflate(getContext(), R.layout.dgis_road_event_card, this)
    }

    private val nameView: TextView = findViewById(R.id.dgisRoadEventCardName)
    private val descriptionView: TextView = findViewById(R.id.dgisRoadEventCardDescription)
    private val lanesView: TextView = findViewById(R.id.dgisRoadEventCardLanes)
    private val scheduleView: TextView = findViewById(R.id.dgisRoadEventCardSchedule)
    private val timestampAndUserView: TextView = findViewById(R.id.dgisRoadEventCardTimestampAndUser)
    private val photoView: ImageView = findViewById(R.id.dgisRoadEventPhoto)
    private val actionsView: ViewGroup = findViewById(R.id.dgisRoadEventCardActions)

    /**
     * Holds everything the current binding opened; it is closed and emptied before each rebind and
     * on detach.
     */
    private val closeables = mutableListOf<AutoCloseable>()
    /**
     * Starts at 0x0 and is updated from photoView's layout changes; with a zero size the model
     * gets no preview URL, so no photo loads until a real size arrives.
     */
    private val photoSize = MutableStatefulChannel<ScreenSize>(ScreenSize(0, 0))

    /**
     * RoadEvent object to display
     */
    var event: RoadEvent? = null
        set(value) {
            // While detached, only the field changes; onAttachedToWindow does the binding later.
            if (field != value) {
                field = value
                if (isAttachedToWindow) {
                    attachToEvent(value)
                }
            }
        }

    /**
     * Callback that will be called when some RoadEventAction is completed
     */
    var onActionCompleted: ((RoadEventAction, ActionResult) -> Unit)? = null

    /**
     * Callback that will be called when a remove action is processed
     */
    var onRemoveCompleted: ((ActionResult) -> Unit)? = null

    private fun attachToEvent(event: RoadEvent?) {
        // Closing the previous model and its connections first stops its callbacks and photo loads
        // before the new ones start.
        closeables.forEach { it.close() }
        closeables.clear()

        actionsView.removeAllViews()
        actionsView.visibility = GONE

        if (event == null) {
            nameView.setTextAndVisibility(null)
            descriptionView.setTextAndVisibility(null)
            lanesView.setTextAndVisibility(null)
            scheduleView.setTextAndVisibility(null)
            timestampAndUserView.setTextAndVisibility(null)
            photoView.setImageBitmap(null)
            return
        }

        val model = RoadEventCardModel(event, photoSize, context)
        closeables.add(model)

        nameView.setTextAndVisibility(model.name)
        descriptionView.setTextAndVisibility(model.description)
        lanesView.setTextAndVisibility(model.lanes)
        scheduleView.setTextAndVisibility(model.schedule)

        val metadata = listOfNotNull(
            model.creationTime,
            model.author
        )
        // If both creationTime and author are null, this passes an empty string.
        timestampAndUserView.setTextAndVisibility(metadata.joinToString(separator = ", "))

        closeables.add(model.photoChannel.connect(DirectUiThreadExecutor) { bitmap ->
           photoView.setImageBitmap(bitmap)
        })
        closeables.add(model.actionCompletedChannel.connect { onActionCompleted?.invoke(it.first, it.second) })
        closeables.add(model.removeCompletedChannel.connect { onRemoveCompleted?.invoke(it) })

        if (model.actions.isNotEmpty()) {
            model.actions.forEach {
                val button = RoadEventActionButton(it, context)
                // A weight of 1f on every button gives each one an equal share of the actions row.
                actionsView.addView(button, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1f))
            }
            actionsView.visibility = VISIBLE
        }

        val layoutListener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            photoSize.value = ScreenSize(right - left, bottom - top)
        }
        photoView.addOnLayoutChangeListener(layoutListener)
        closeables.add(AutoCloseable { photoView.removeOnLayoutChangeListener(layoutListener) })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachToEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeables.forEach { it.close() }
        closeables.clear()
    }
}
