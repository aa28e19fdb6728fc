/*
 * A clickable view that binds a RoadEventActionButtonModel to its inflated icon, name and count
 * views while attached to a window. On attach it sets the icon and uppercased name once,
 * subscribes to the count and highlight channels through the UI-thread executor, and routes clicks
 * to the model. On detach it closes those subscriptions and drops the click listener. Binding runs
 * again on every attach, so this cleanup keeps subscriptions from piling up.
 */
package ru.alneria.sdk.road_events

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import ru.alneria.sdk.R
import ru.alneria.sdk.platform.DirectUiThreadExecutor
import ru.alneria.sdk.ui.setResourceAndVisibility
import ru.alneria.sdk.ui.setTextAndVisibility

@SuppressLint("ViewConstructor")
class RoadEventActionButton(val model: RoadEventActionButtonModel, context: Context) : FrameLayout(context) {

    /**
     * Holds the subscriptions opened in attachToModel; it is emptied on detach so a reattach
     * starts fresh.
     */
    private val closeables: MutableList<AutoCloseable> = mutableListOf()

    private val iconView: ImageView
    private val nameView: TextView
    private val countView: TextView

    init {
        inflate(context, R.layout.dgis_road_event_action_button, this)

        iconView = findViewById(R.id.dgisRoadEventActionIcon)
        nameView = findViewById(R.id.dgisRoadEventActionName)
        countView = findViewById(R.id.dgisRoadEventActionCount)

        isClickable = true
    }

    private fun attachToModel() {
        iconView.setResourceAndVisibility(model.icon?.toResourceId())
        nameView.setTextAndVisibility(model.name?.uppercase())

        closeables += model.countChannel.connect(DirectUiThreadExecutor) { value ->
            countView.setTextAndVisibility(value?.toString())
        }

        closeables += model.highlightChannel.connect(DirectUiThreadExecutor) { value ->
            val colorId = value?.toColorId()

            // With no highlight, each view falls back to the card's default colour; otherwise one
            // highlight colour tints the icon, name and count badge alike.
            iconView.imageTintList = AppCompatResources.getColorStateList(context, colorId ?: R.color.dgis_card_icon)
            nameView.setTextColor(ContextCompat.getColor(context, colorId ?: R.color.dgis_card_text))
            countView.backgroundTintList = AppCompatResources.getColorStateList(context, colorId ?: R.color.dgis_card_overlay)
            // Count text is white on a highlighted badge and dimmed otherwise.
            countView.setTextColor(ContextCompat.getColor(context, if (value != null) android.R.color.white else R.color.dgis_card_text_dimmed))
        }

        setOnClickListener { model.onClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachToModel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeables.forEach { it.close() }
        closeables.clear()

        setOnClickListener(null)
    }
}
