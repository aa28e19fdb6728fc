/*
 * Produces map marker icons for incident badges in two ways. One hands the badge and its selection
 * state to MapBadgeIncidentsBuilder. The other draws a fixed circular badge straight onto a bitmap
 * without regard to selection.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.rents_history.domain.entity.IncidentData

class IncidentMapBadgeUIDataMapper(
    private val badgeBuilder: MapBadgeIncidentsBuilder,
) {
    fun createBadgeIcon(
        badge: IncidentData.Item.Badge,
        isSelected: Boolean,
    ): DGisMarkers.Options.Icon {
        return DGisMarkers.Options.Icon(
            bitmap = badgeBuilder.buildBitmap(badge, isSelected),
        )
    }

    /**
     * Draws on a 100 by 100 ARGB_8888 bitmap a circle of radius 22 centred at (50, 50), filled
     * with the badge background color. It then draws the same circle as a stroke of width 10 in
     * the stroke color. Because the stroke is centred on the outline, the ring spans radius 17 to
     * 27. Both colors go through Color.parseColor, which throws IllegalArgumentException on an
     * unparsable string.
     */
    fun drawBadgeIcon(badge: IncidentData.Item.Badge): DGisMarkers.Options.Icon {
        val style = badge.map.style
        val width = 100
        val height = 100
        val center = 50f
        val outerRadius = 22f
        val innerRadius = 10f

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()

        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(style.backgroundColor)
        canvas.drawCircle(center, center, outerRadius, paint)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = innerRadius
        paint.color = Color.parseColor(style.strokeColor)
        canvas.drawCircle(center, center, outerRadius, paint)

        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.strokeWidth = 0f

        return DGisMarkers.Options.Icon(bitmap)
    }

    private companion object
}
