/*
 * Supplies sample badges for Compose previews: text only, an icon at START and an icon at END. All
 * three share one background color. Text color comes from font markup inside title rather than
 * from titleColor, which the badge's toAnnotatedString rendering picks up. The icons use a preview
 * drawable tinted through ColorParams.
 */
package ru.belnolor.design_system.compose.badge

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon

class BadgePreviewProvider : PreviewParameterProvider<BadgeUiData> {

    /**
     * The third item sets iconGravity to END to preview trailing icon placement. The other two use
     * the START default.
     */
    override val values: Sequence<BadgeUiData> = sequenceOf(
        BadgeUiData(title = "<font color=\"#FFFFFF\">Badge 1</font>", icon = null, backgroundColor = Color(android.graphics.Color.parseColor("#00002A"))),
        BadgeUiData(title = "<font color=\"#FFFFFF\">Badge 2</font>", icon = ComponentIcon.Image.Drawable(id = R.drawable.badge_preview_icon, params = ColorParams(defaultColor = android.graphics.Color.WHITE)), backgroundColor = Color(android.graphics.Color.parseColor("#00002A"))),
        BadgeUiData(title = "<font color=\"#FFFFFF\">Badge 3</font>", icon = ComponentIcon.Image.Drawable(id = R.drawable.badge_preview_icon, params = ColorParams(defaultColor = android.graphics.Color.WHITE)), iconGravity = BadgeUiData.IconGravity.END, backgroundColor = Color(android.graphics.Color.parseColor("#00002A"))),
    )
}
