package ru.alneria.sdk.ui

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Устанавливает переданный ресурс [resourceId] или направляет видимость [ImageView] в [View.GONE].
 */
internal fun ImageView.setResourceAndVisibility(
    @DrawableRes resourceId: Int?,
) {
    // A null resource clears the image as well as hiding the view, so no stale drawable remains.
    if (resourceId != null) {
        setImageResource(resourceId)
        visibility = View.VISIBLE
    }
    else {
        setImageBitmap(null)
        visibility = View.GONE
    }
}
