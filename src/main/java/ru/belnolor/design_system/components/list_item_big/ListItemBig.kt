/*
 * Custom ConstraintLayout for a big list item. Its initializer inflates the layout and pads every
 * side by dimen20. setData fills the views from a ListItemBigData: it sets the background from the
 * style, tints two icons, writes five texts with colors from the style's text color params and
 * binds four icons. The badge group and the notification badge are shown only when their data is
 * present. Every listed view is set again on each call, so the same view can be rebound with new
 * data.
 */
package ru.belnolor.design_system.components.list_item_big

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.compose.bade_group.BadgeGroup
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.databinding.ComponentListItemBigBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindOrHide
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class ListItemBig @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.component_list_item_big)
        initImageLoader()
        val spacing = Dimens.dimen20
        // The same dimen20 value is used on all four sides.
        setPadding(spacing, spacing, spacing, spacing)
    }

    // Declared after init so that the layout is inflated before binding in edit mode
    private val viewBinding: ComponentListItemBigBinding by viewBinding {
        ComponentListItemBigBinding.bind(it)
    }

    fun setData(data: ListItemBigData) {
        with(viewBinding) {
            // The background drawable is rebuilt from the style's params on every call.
            background = buildDrawableForView(params = data.style.background)
            // A null style color clears the tint, because let yields null. The style's iconPrimary
            // tints secondIcon and its iconEnd tints firstIcon, matching the icons bound below.
            secondIcon.imageTintList = data.style.iconPrimary?.let { buildColorStateList(it) }
            firstIcon.imageTintList = data.style.iconEnd?.let { buildColorStateList(it) }
            // View names do not follow field order: thirdText shows titlePrimary, firstText shows
            // subtitlePrimary, titleText shows counter, fourthText shows titleSecondary and
            // secondText shows subtitleSecondary.
            thirdText.bindText(data.titlePrimary)
            thirdText.setTextColor(
                buildColorStateList(data.style.textColorParams.titlePrimary)
            )
            firstText.bindText(data.subtitlePrimary)
            firstText.setTextColor(
                buildColorStateList(data.style.textColorParams.subtitlePrimary)
            )
            titleText.bindText(data.counter)
            titleText.setTextColor(
                buildColorStateList(data.style.textColorParams.counter)
            )
            fourthText.bindText(data.titleSecondary)
            fourthText.setTextColor(
                buildColorStateList(data.style.textColorParams.titleSecondary)
            )
            secondText.bindText(data.subtitleSecondary)
            secondText.setTextColor(
                buildColorStateList(data.style.textColorParams.subtitleSecondary)
            )

            // secondIcon shows iconPrimary, fourthIcon shows iconSubtitlePrimary, thirdIcon shows
            // iconSecondary and firstIcon shows iconEnd.
            secondIcon.bindIcon(data.iconPrimary)
            fourthIcon.bindIcon(data.iconSubtitlePrimary)
            thirdIcon.bindIcon(data.iconSecondary)
            firstIcon.bindIcon(data.iconEnd)

            // A local val holds the non-null group that the setContent lambda captures.
            val badgesSubtitlePrimary = data.badgesSubtitlePrimary
            if (badgesSubtitlePrimary != null) {
                composeView.setVisible(true)
                // Each call replaces the composed content, so the badge group is drawn from the
                // new data under AppTheme.
                composeView.setContent {
                    AppTheme {
                        BadgeGroup(badgesSubtitlePrimary)
                    }
                }
            } else {
                // With no badge group, the compose view is hidden without clearing any content set
                // earlier.
                composeView.setVisible(false)
            }
            // The lambda hands the badge data to the badge view's own setData.
            badge.bindOrHide(data.badge) {
                badge.setData(it)
            }
        }
    }
}
