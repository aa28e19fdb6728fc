/*
 * A text button that sends a road event through an AddRoadEventCardModel. On attach it forwards
 * clicks to onSendClicked and dims its text colour while canSendChannel reports false. The click
 * listener and the channel connection both go into closeables, so the base class removes them on
 * detach.
 */
package ru.alneria.sdk.road_events

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.alneria.sdk.R
import ru.alneria.sdk.platform.DirectUiThreadExecutor

class AddRoadEventButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AddRoadEventControl(context, attrs, defStyle) {

    private val view: TextView

    init {
        inflate(context, R.layout.dgis_add_road_event_button, this)
        view = findViewById(R.id.dgisAddRoadEventButton)
    }

    override fun attachToModel(model: AddRoadEventCardModel) {
        view.setOnClickListener { model.onSendClicked() }
        closeables.add(AutoCloseable { view.setOnClickListener(null) })
        this.closeables.add(
            model.canSendChannel.connect(DirectUiThreadExecutor) { enabled ->
                val res: Int =
                    if (enabled) R.color.dgis_on_secondary else R.color.dgis_on_secondary_dimmed
                // The colour is resolved from the view's context on every change, so it follows
                // the current theme.
                view.setTextColor(ContextCompat.getColor(context, res))
            }
        )
    }
}
