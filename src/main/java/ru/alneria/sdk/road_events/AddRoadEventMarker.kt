/*
 * An image marker that shows the icon for the model's current event type and moves to the model's
 * marker position. It stays invisible until the first position arrives and becomes invisible again
 * on detach.
 */
package ru.alneria.sdk.road_events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import ru.alneria.sdk.R
import ru.alneria.sdk.platform.DirectUiThreadExecutor

class AddRoadEventMarker
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AddRoadEventControl(context, attrs, defStyle) {

    private val imageView: ImageView

    init {
        inflate(context, R.layout.dgis_add_road_event_marker, this)

        imageView = findViewById(R.id.dgisAddRoadEventMarker)
        imageView.visibility = View.INVISIBLE
    }

    override fun attachToModel(model: AddRoadEventCardModel) {
        closeables.add(
            model.eventTypeChannel.connect(DirectUiThreadExecutor) { value ->
                imageView.setImageResource(value.toMarkerImage())
            }
        )
        closeables.add(
            model.markerPositionChannel.connect { value ->
                // Двигаемся в центр маркера по X-оси
                translationX = (value.x - 0.5f * imageView.width)
                // Двигаемся к нижней точке маркера по Y-оси (pointer)
                translationY = (value.y - imageView.height)
                imageView.visibility = View.VISIBLE
            }
        )
    }

    override fun detachFromModel() {
        super.detachFromModel()
        imageView.visibility = View.INVISIBLE
    }
}
