/*
 * Draws a clickable title row from a TitleUiData, laid out with ConstraintLayout: a title, an
 * optional left subtitle stacked beneath it, an optional right subtitle and an optional trailing
 * icon. Each optional piece is composed only when its field in titleData is non-null. The title's
 * end constraint is chosen from the pieces that are present, so its width adapts to them. Tapping
 * anywhere in the row passes data.id to onClickCallback.
 */
package ru.belnolor.design_system.compose.title

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.title.delegate.TitleUiData
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.mappers.toComposable
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
internal fun Title(
    data: TitleUiData,
    onClickCallback: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val titleData = data.titleData
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .clickable { onClickCallback(data.id) }
            .padding(20.dp)
    ) {
        // All four refs are always created, but each one for an optional piece is linked to only
        // when that piece's field is non-null, so an unplaced ref is never used as an anchor.
        val (title, subtitleRight, subtitleLeft, icon) = createRefs()
        // A guideline at half of the padded content width; the right subtitle is never placed to
        // the left of it.
        val anchor = createGuidelineFromStart(.5f)

        Text(
            text = titleData.title.toComposable(),
            style = AppTheme.typography.titleMedium,
            color = AppTheme.color.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier.constrainAs(title) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                // With fillToConstraints the title only gets the space up to the right subtitle,
                // or up to the icon or row end when there is none.
                // Longer text wraps to two lines, then ellipsizes.
                end.linkTo(
                    when {
                        // The right subtitle is checked first because it sits left of the icon, so
                        // when both are present it is the nearer edge for the title to stop at.
                        titleData.subtitleRight != null -> subtitleRight.start
                        titleData.icon != null -> icon.start
                        else -> parent.end
                    }
                )
                width = Dimension.fillToConstraints
            }
        )

        titleData.subtitleLeft?.let {
            Text(
                text = it.toComposable(),
                style = AppTheme.typography.bodySmall,
                color = AppTheme.color.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                modifier = Modifier.constrainAs(subtitleLeft) {
                    start.linkTo(parent.start)
                    // Stacked under the title. It ends where the title ends, so both columns
                    // line up.
                    top.linkTo(title.bottom)
                    end.linkTo(title.end)
                    width = Dimension.fillToConstraints
                }
            )
        }

        titleData.subtitleRight?.let {
            Text(
                text = it.toComposable(),
                style = AppTheme.typography.bodyMedium,
                color = AppTheme.color.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.constrainAs(subtitleRight) {
                    // Placed between the middle guideline and the icon (or the row end when there
                    // is none), pushed to that side
                    linkTo(start = anchor, end = if (titleData.icon != null) icon.start else parent.end, bias = 1f)
                    // Linking both top and bottom to the parent centres the right subtitle
                    // vertically, even when the title wraps to two lines and makes the row taller
                    // than its 64dp minimum.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // wrapContent keeps the subtitle's natural single-line width. The title's
                    // fillToConstraints width then takes whatever space remains to its left.
                    width = Dimension.wrapContent
                }
            )
        }

        titleData.icon?.let {
            ComponentIconCompose(
                image = it,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.title_icon_size))
                    .constrainAs(icon) {
                        // Anchored to the row end and centred vertically. The icon is tinted with
                        // the secondary text colour, so it matches the subtitles.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                colorFilter = ColorFilter.tint(AppTheme.color.textSecondary)
            )
        }
    }
}
