/*
 * Applies a parsed JSON theme to an Android view hierarchy by walking it from a root view and
 * restyling each recognised widget in place. applyTheme hands the root to applyViewTree, which
 * picks a handler by the view's runtime type. Container handlers and the generic ViewGroup branch
 * recurse into children, so one call themes a whole screen. Every handler reads the shared theme
 * field, picks the dark or light variant of each color from the view's own configuration, and
 * multiplies metric values by the display's scaledDensity. The theme must be assigned before
 * applyTheme, loadDrawable or attachContext; with no theme they do nothing or return null.
 */
package com.ixrevan.sns.core.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.widget.ImageViewCompat

import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.core.R
import com.ixrevan.sns.core.common.isDarkMode
import com.ixrevan.sns.core.widget.SNSApplicantDataFieldView
import com.ixrevan.sns.core.widget.SNSBackgroundView
import com.ixrevan.sns.core.widget.SNSBodyTextView
import com.ixrevan.sns.core.widget.SNSCaptionTextView
import com.ixrevan.sns.core.widget.SNSCountrySelectorView
import com.ixrevan.sns.core.widget.SNSH1TextView
import com.ixrevan.sns.core.widget.SNSH2TextView
import com.ixrevan.sns.core.widget.SNSImageButton
import com.ixrevan.sns.core.widget.SNSImageView
import com.ixrevan.sns.core.widget.SNSIntroItemView
import com.ixrevan.sns.core.widget.SNSIntroLivenessItemView
import com.ixrevan.sns.core.widget.SNSLivenessFaceView
import com.ixrevan.sns.core.widget.SNSPrimaryButton
import com.ixrevan.sns.core.widget.SNSProgressView
import com.ixrevan.sns.core.widget.SNSSecondaryButton
import com.ixrevan.sns.core.widget.SNSSelectorItemView
import com.ixrevan.sns.core.widget.SNSStepView
import com.ixrevan.sns.core.widget.SNSSubtitle1TextView
import com.ixrevan.sns.core.widget.SNSSubtitle2TextView
import com.ixrevan.sns.core.widget.SNSSupportItemView
import com.ixrevan.sns.core.widget.SNSTextButton
import com.ixrevan.sns.core.widget.SNSTextView
import com.ixrevan.sns.core.widget.SNSToolbarView
import com.ixrevan.sns.core.widget.SNSVideoSelfieFrameView
import com.ixrevan.sns.core.widget.SNSVideoSelfiePhraseView
import com.ixrevan.sns.core.widget.pincode.SNSSquarePinField

/**
 * Holds no state besides theme, and each handler reads its theme entries independently. An absent
 * entry usually leaves that part of the view's current styling untouched. Some handlers instead
 * substitute a fallback such as 0 or magenta.
 */
class SNSJsonCustomizationImpl : SNSJsonCustomization {

    /**
     * Shared by every handler and by loadDrawable and attachContext. While null, applyViewTree
     * returns at once and no view is changed. Assigning a new theme does not restyle views already
     * themed; applyTheme has to run again.
     */
    var theme: Theme? = null

    /**
     * Styles only the label and the editor text. This handler does not walk the view's other
     * children, and applyViewTree does not reach its ViewGroup branch for this type.
     */
    private fun applyApplicantDataField(theme: Theme, view: SNSApplicantDataFieldView) {
        view.tvLabel?.applyTextStyle(theme, TypographyElementName.SUBTITLE2, ColorElementName.CONTENT_STRONG)
        // The editor uses the same typography as the label but CONTENT_NEUTRAL instead of
        // CONTENT_STRONG. Either part is skipped when its getter returns null.
        view.getEditText()?.applyTextStyle(theme, TypographyElementName.SUBTITLE2, ColorElementName.CONTENT_NEUTRAL)
    }

    private fun applyBackground(theme: Theme, view: SNSBackgroundView) {
        // Dark or light is decided per view from its own resources' configuration, so a view whose
        // configuration differs picks its own variant.
        val isDarkTheme = view.resources.configuration.isDarkMode()

        // BACKGROUND_COMMON becomes a plain ColorDrawable that replaces whatever background the
        // view had. If the key or the chosen variant is missing, the background is left as it is.
        theme.colors?.get(
            ColorElementName.BACKGROUND_COMMON.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            view.background = ColorDrawable(it)
        }

        // Children are themed after the background is set. Without this loop nothing inside the
        // background view would be styled, because applyViewTree dispatches here and never reaches
        // its ViewGroup branch for this type.
        view.children.forEach {
            applyViewTree(it)
        }
    }

    /**
     * Styles the country picker's editor text, its TextInputLayout box and its trailing icon. The
     * box is looked up by R.id.sns_country_input_layout on every use. The selected-country card
     * style then chooses between an outlined box and a filled box.
     */
    private fun applyCountrySelector(theme: Theme, v: SNSCountrySelectorView) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        v.getEditor()?.applyTextStyle(theme, TypographyElementName.SUBTITLE1, ColorElementName.CONTENT_STRONG)

        (theme.metrics?.get(
            MetricElementName.CARD_CORNER_RADIUS.value
        ) as? Element.Dimension)?.value?.let {
            // Metric values are multiplied by scaledDensity to get pixels; scaledDensity also
            // includes the user's font scale. For example, a radius of 8 with scaledDensity 2.0
            // gives 16 px on all four corners.
            val cornerRadius = it * v.resources.displayMetrics.scaledDensity
            v.findViewById<TextInputLayout>(R.id.sns_country_input_layout).apply {
                setBoxCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            }
        }

        // The neutral background feeds either the box fill or the box stroke, depending on the
        // card style chosen below.
        val itemBg = theme.colors?.get(
            ColorElementName.BACKGROUND_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light }

        // CONTENT_WEAK is used here only to tint the right icon.
        val textColor = theme.colors?.get(
            ColorElementName.CONTENT_WEAK.value
        )?.let { if (isDarkTheme) it.dark else it.light }

        // Rows are matched in order and the empty row matches any state, so it must stay last. All
        // three rows receive the same color here, so hover and focus do not change the stroke.
        val aColorState =
            arrayOf(
                intArrayOf(android.R.attr.state_hovered),
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(),
            )
        // Stays null when BACKGROUND_NEUTRAL is missing. In that case the bordered branch leaves
        // the stroke color as it was.
        val itemBgColorState = itemBg?.let {
            ColorStateList(aColorState, intArrayOf(it, it, it))
        }

        // The icon tint is replaced only when the theme supplies the color; otherwise the icon
        // keeps its existing tint.
        if (textColor != null) {
            v.getRightIcon()?.let {
                ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(textColor))
            }
        }

        // Any value other than "bordered" takes the filled branch. That includes a missing metric
        // or an element that is not an Element.Style.
        when (
            (theme.metrics?.get(MetricElementName.SELECTED_COUNTRY_CARDSTYLE.value) as? Element.Style)?.value
        ) {
            "bordered" -> {
                // A missing border width yields 0, so the outline then has no width. Example:
                // width 1 with scaledDensity 2.625 gives 2.625, which truncates to 2 px.
                val borderWidth = (theme.metrics?.get(
                    MetricElementName.CARD_BORDER_WIDTH.value
                ) as? Element.Dimension)?.value ?: 0

                v.findViewById<TextInputLayout>(R.id.sns_country_input_layout).boxStrokeWidth =
                    (borderWidth * v.resources.displayMetrics.scaledDensity).toInt()
                itemBgColorState?.also { v.findViewById<TextInputLayout>(R.id.sns_country_input_layout).boxStrokeColorStateList = it }
                // The fill is cleared so only the outline shows in the bordered style.
                v.findViewById<TextInputLayout>(R.id.sns_country_input_layout).boxBackgroundColor = Color.TRANSPARENT
            }
            else -> {
                // Filled style: the box takes the neutral background and its stroke is made
                // transparent so no outline is visible.
                itemBg?.let { v.findViewById<TextInputLayout>(R.id.sns_country_input_layout).boxBackgroundColor = it }
                v.findViewById<TextInputLayout>(R.id.sns_country_input_layout).boxStrokeColor = Color.TRANSPARENT
            }
        }
    }

    /**
     * Tints the image button's drawable by state, using the secondary-button content colors.
     */
    private fun applyImageButton(theme: Theme, v: SNSImageButton) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        // A missing color falls back to 0, which as an ARGB int is fully transparent. The icon is
        // then drawn transparent in that state instead of keeping its old tint.
        val aEnabledColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_CONTENT.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aDisabledColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_CONTENT_DISABLED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aPressedColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_CONTENT_HIGHLIGHTED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        // The disabled row comes before pressed, so a disabled view that reports pressed still
        // gets the disabled color. The empty row catches every other state and supplies the
        // enabled color.
        val aColorState =
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(),
            )
        // The colors must line up with aColorState row by row: disabled, pressed, default.
        ImageViewCompat.setImageTintList(v, ColorStateList(aColorState, intArrayOf(aDisabledColor, aPressedColor, aEnabledColor)))
    }

    /**
     * Handles SNSIntroItemView. It themes the children first, then sets the title and subtitle
     * colors, the card background and the corner radius.
     */
    private fun applyStepIntro(theme: Theme, intro: SNSStepView) {
        val isDarkTheme = intro.resources.configuration.isDarkMode()

        intro.children.forEach {
            applyViewTree(it)
        }

        // incompleteColor becomes the color for titles in sns_state_success and deactivatedColor
        // the color for sns_state_critical. activeColor covers every other state.
        val incompleteColor = theme.colors?.get(
            ColorElementName.CONTENT_SUCCESS.value
        )?.let { if (isDarkTheme) it.dark else it.light }

        val deactivatedColor = theme.colors?.get(
            ColorElementName.CONTENT_CRITICAL.value
        )?.let { if (isDarkTheme) it.dark else it.light }

        val activeColor = theme.colors?.get(
            ColorElementName.CONTENT_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light }

        val aColorState =
            arrayOf(
                intArrayOf(R.attr.sns_state_success),
                intArrayOf(R.attr.sns_state_critical),
                intArrayOf(),
            )
        // Title and subtitle colors are set only when all three colors resolve; if any is missing,
        // both keep their current colors. The subtitle takes the neutral color in every state.
        if (incompleteColor != null && deactivatedColor != null && activeColor != null) {
            intro.setTitleTextColor(
                ColorStateList(aColorState, intArrayOf(incompleteColor, deactivatedColor, activeColor)),
            )

            intro.setSubtitleTextColor(ColorStateList.valueOf(activeColor))
        }

        // The card fill and the corner radius are set independently of the text colors, each only
        // when its own entry exists.
        theme.colors?.get(
            ColorElementName.BACKGROUND_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            intro.setCardBackgroundColor(ColorStateList.valueOf(it))
        }

        (theme.metrics?.get(
            MetricElementName.CARD_CORNER_RADIUS.value
        ) as? Element.Dimension)?.value?.let {
            intro.radius = it * intro.resources.displayMetrics.scaledDensity
        }
    }

    /**
     * Applies the same title and subtitle coloring as applyStepIntro, but leaves the card
     * background and corner radius untouched.
     */
    private fun applyIntroLivenessItem(theme: Theme, intro: SNSStepView) {
        val isDarkTheme = intro.resources.configuration.isDarkMode()
        intro.children.forEach {
            applyViewTree(it)
        }

        val incompleteColor = theme.colors?.get(
            ColorElementName.CONTENT_SUCCESS.value
        )?.let { if (isDarkTheme) it.dark else it.light }

        val deactivatedColor = theme.colors?.get(
            ColorElementName.CONTENT_CRITICAL.value
        )?.let { if (isDarkTheme) it.dark else it.light }

        val activeColor = theme.colors?.get(
            ColorElementName.CONTENT_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light }

        val aColorState =
            arrayOf(
                intArrayOf(R.attr.sns_state_success),
                intArrayOf(R.attr.sns_state_critical),
                intArrayOf(),
            )
        if (incompleteColor != null && deactivatedColor != null && activeColor != null) {
            intro.setTitleTextColor(
                ColorStateList(aColorState, intArrayOf(incompleteColor, deactivatedColor, activeColor)),
            )

            intro.setSubtitleTextColor(ColorStateList.valueOf(activeColor))
        }
    }

    /**
     * The overlay and the capturing rectangle share BACKGROUND_COMMON. A recognised face and
     * active markers share CONTENT_SUCCESS, and inactive markers take CONTENT_WEAK. Each group is
     * set only when its color resolves.
     */
    private fun applyLivenessFace(theme: Theme, v: SNSLivenessFaceView) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        theme.colors?.get(ColorElementName.BACKGROUND_COMMON.value)?.let { if (isDarkTheme) it.dark else it.light }?.let {
            v.setOverlayColor(it)
            v.setCapturingRectColor(it)
        }

        theme.colors?.get(ColorElementName.CONTENT_SUCCESS.value)?.let { if (isDarkTheme) it.dark else it.light }?.let {
            v.setFaceRecognizedColor(it)
            v.setFaceMarkerActiveColor(it)
        }

        theme.colors?.get(ColorElementName.CONTENT_WEAK.value)?.let { if (isDarkTheme) it.dark else it.light }?.let {
            v.setFaceMarkerInActiveColor(it)
        }
    }

    /**
     * Styles the pin field's digits with H1 typography and FIELD_CONTENT. Its boxes get the field
     * background, border color, corner radius and border thickness.
     */
    private fun applySquarePinField(theme: Theme, v: SNSSquarePinField) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        v.applyTextStyle(theme, TypographyElementName.H1, ColorElementName.FIELD_CONTENT)

        theme.colors?.get(
            ColorElementName.FIELD_BACKGROUND.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            v.fieldBgColor = it
        }

        theme.colors?.get(
            ColorElementName.FIELD_BORDER.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            // fieldColor receives FIELD_BORDER, the outline color, while fieldBgColor above
            // receives the fill.
            v.fieldColor = it
        }

        (theme.metrics?.get(
            MetricElementName.FIELD_CORNER_RADIUS.value
        ) as? Element.Dimension)?.value?.let {
            v.cornerRadius = it * v.resources.displayMetrics.scaledDensity
        }

        // Unlike the colors and the radius, thickness is always assigned; a missing
        // FIELD_BORDER_WIDTH gives 0. Example: width 1.5 with scaledDensity 2.0 gives 3.0.
        v.lineThickness =
            (((theme.metrics?.get(
                MetricElementName.FIELD_BORDER_WIDTH.value
            ) as? Element.Dimension)?.value ?: 0) * v.resources.displayMetrics.scaledDensity).toFloat()
    }

    /**
     * Styles the primary button's text, outline, background tint, corner radius, stroke width and
     * minimum height. It reads the PRIMARY_BUTTON_* colors and the BUTTON_* metrics.
     */
    private fun applyPrimaryButton(theme: Theme, v: SNSPrimaryButton) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        // Buttons always use the SUBTITLE1 typography entry. The typeface is optional, but the
        // size is applied whenever the entry exists.
        theme.typography?.get(
            TypographyElementName.SUBTITLE1.value
        )?.let {
            it.typeface?.let { t -> v.setTypeface(t) }
            v.setTextSize(it.size)
        }

        // Missing colors fall back to 0, a fully transparent color, instead of keeping the
        // button's previous colors.
        val aEnabledColor = theme.colors?.get(
            ColorElementName.PRIMARY_BUTTON_CONTENT.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aDisabledColor = theme.colors?.get(
            ColorElementName.PRIMARY_BUTTON_CONTENT_DISABLED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aPressedColor = theme.colors?.get(
            ColorElementName.PRIMARY_BUTTON_CONTENT_HIGHLIGHTED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aColorState =
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(),
            )
        // One ColorStateList serves both text and outline, so the stroke follows the content color
        // through the disabled, pressed and default states.
        ColorStateList(aColorState, intArrayOf(aDisabledColor, aPressedColor, aEnabledColor)).also {
            v.setTextColor(it)
            v.setStrokeColor(it)
        }

        // Zero elevation and no state list animator stop the button casting a shadow or animating
        // its elevation on press. Only the tint lists then show the pressed state.
        v.elevation = 0f
        v.stateListAnimator = null

        val aEnabledBackgroundColor = theme.colors?.get(
            ColorElementName.PRIMARY_BUTTON_BACKGROUND.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aDisabledBackgroundColor = theme.colors?.get(
            ColorElementName.PRIMARY_BUTTON_BACKGROUND_DISABLED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aPressedBackgroundColor = theme.colors?.get(
            ColorElementName.PRIMARY_BUTTON_BACKGROUND_HIGHLIGHTED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        // Uses the same row order as the content colors: disabled, pressed, then default.
        val aColorStateBackground =
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(),
            )

        v.backgroundTintList = ColorStateList(
            aColorStateBackground,
            intArrayOf(aDisabledBackgroundColor, aPressedBackgroundColor, aEnabledBackgroundColor),
        )

        (theme.metrics?.get(
            MetricElementName.BUTTON_CORNER_RADIUS.value
        ) as? Element.Dimension)?.value?.let {
            // Corner radius and stroke width are truncated to whole pixels. For example, 10 ×
            // 2.625 = 26.25 becomes 26.
            v.setCornerRadius(
                (it * v.resources.displayMetrics.scaledDensity).toInt(),
            )
        }

        (theme.metrics?.get(
            MetricElementName.BUTTON_BORDER_WIDTH.value
        ) as? Element.Dimension)?.value?.let {
            v.setStrokeWidth(
                (it * v.resources.displayMetrics.scaledDensity).toInt(),
            )
        }

        (theme.metrics?.get(
            MetricElementName.BUTTON_HEIGHT.value
        ) as? Element.Dimension)?.value?.let {
            // minHeight is only a lower bound, so content larger than BUTTON_HEIGHT can still make
            // the button taller.
            v.minHeight = (it * v.resources.displayMetrics.scaledDensity).toInt()
        }
    }

    /**
     * Paints the view and its progress track with BACKGROUND_COMMON and the bar with
     * CONTENT_NEUTRAL, then themes the children.
     */
    private fun applyProgress(theme: Theme, v: SNSProgressView) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        theme.colors?.get(
            ColorElementName.BACKGROUND_COMMON.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            v.background = ColorDrawable(it)
            v.setProgressBackgroundColor(it)
        }

        theme.colors?.get(
            ColorElementName.CONTENT_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            v.setProgressBarColor(it)
        }

        v.children.forEach {
            applyViewTree(it)
        }
    }

    /**
     * Tints the image view's background by status state using the BACKGROUND_* colors, with 0 for
     * any missing color.
     */
    private fun applyImageView(theme: Theme, v: SNSImageView) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        // Five status rows and an empty default row; a view in none of the five states gets the
        // last color.
        val aColorState =
            arrayOf(
                intArrayOf(R.attr.sns_state_neutral),
                intArrayOf(R.attr.sns_state_warning),
                intArrayOf(R.attr.sns_state_success),
                intArrayOf(R.attr.sns_state_critical),
                intArrayOf(R.attr.sns_state_attention),
                intArrayOf(),
            )
        val neutralColor = theme.colors?.get(
            ColorElementName.BACKGROUND_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val warningColor = theme.colors?.get(
            ColorElementName.BACKGROUND_WARNING.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val successColor = theme.colors?.get(
            ColorElementName.BACKGROUND_SUCCESS.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val incompleteColor = theme.colors?.get(
            ColorElementName.BACKGROUND_CRITICAL.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        // The attention row reuses BACKGROUND_WARNING and the default row reuses
        // BACKGROUND_NEUTRAL. Attention therefore looks like warning, and the default looks like
        // neutral.
        val deactivatedColor = theme.colors?.get(
            ColorElementName.BACKGROUND_WARNING.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val infoColor = theme.colors?.get(
            ColorElementName.BACKGROUND_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        // Positions must match aColorState: neutral, warning, success, critical, attention,
        // default.
        val colorList = intArrayOf(neutralColor, warningColor, successColor, incompleteColor, deactivatedColor, infoColor)
        ViewCompat.setBackgroundTintList(v, ColorStateList(aColorState, colorList))
    }

    /**
     * Works like applyPrimaryButton with the SECONDARY_BUTTON_* colors, except that no stroke
     * color is set. BUTTON_BORDER_WIDTH therefore widens an outline whose color this method leaves
     * unchanged.
     */
    private fun applySecondaryButton(theme: Theme, v: SNSSecondaryButton) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        theme.typography?.get(
            TypographyElementName.SUBTITLE1.value
        )?.let {
            it.typeface?.let { t -> v.setTypeface(t) }
            v.setTextSize(it.size)
        }

        val aEnabledColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_CONTENT.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aDisabledColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_CONTENT_DISABLED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aPressedColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_CONTENT_HIGHLIGHTED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aColorState =
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(),
            )
        // Only the text gets the state-dependent content colors here; the outline color is not
        // touched.
        v.setTextColor(ColorStateList(aColorState, intArrayOf(aDisabledColor, aPressedColor, aEnabledColor)))
        v.elevation = 0f
        v.stateListAnimator = null

        val aEnabledBackgroundColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_BACKGROUND.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aDisabledBackgroundColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_BACKGROUND_DISABLED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aPressedBackgroundColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_BACKGROUND_HIGHLIGHTED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aColorStateBackground =
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(),
            )
        v.backgroundTintList = ColorStateList(
            aColorStateBackground,
            intArrayOf(aDisabledBackgroundColor, aPressedBackgroundColor, aEnabledBackgroundColor),
        )

        (theme.metrics?.get(
            MetricElementName.BUTTON_CORNER_RADIUS.value
        ) as? Element.Dimension)?.value?.let {
            v.setCornerRadius(
                (it * v.resources.displayMetrics.scaledDensity).toInt(),
            )
        }

        (theme.metrics?.get(
            MetricElementName.BUTTON_BORDER_WIDTH.value
        ) as? Element.Dimension)?.value?.let {
            v.setStrokeWidth(
                (it * v.resources.displayMetrics.scaledDensity).toInt(),
            )
        }

        (theme.metrics?.get(
            MetricElementName.BUTTON_HEIGHT.value
        ) as? Element.Dimension)?.value?.let {
            v.minHeight = (it * v.resources.displayMetrics.scaledDensity).toInt()
        }
    }

    /**
     * Styles a step card: icon tint and card colors per status state, corner radius, and a
     * bordered or filled look chosen by the metric named by cardStyle; then it walks the children.
     * applyViewTree passes DOCUMENT_TYPE_CARD_STYLE for SNSSelectorItemView and
     * VERIFICATION_STEP_CARD_STYLE for other step views.
     */
    private fun applyStepCard(theme: Theme, v: SNSStepView, cardStyle: MetricElementName) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        // Rows are matched in order, so a view carrying two status states takes the earlier row's
        // color. The empty row is the default.
        val aColorState =
            arrayOf(
                intArrayOf(R.attr.sns_state_neutral),
                intArrayOf(R.attr.sns_state_warning),
                intArrayOf(R.attr.sns_state_success),
                intArrayOf(R.attr.sns_state_critical),
                intArrayOf(R.attr.sns_state_attention),
                intArrayOf(),
            )
        // Colors missing from the theme fall back to the view's current tint, or magenta if it has none
        val defaultIconTint = v.iconTintColor ?: ColorStateList.valueOf(Color.MAGENTA)
        // Example of the fallback: with no CONTENT_WEAK entry, neutralColor keeps the color the
        // current tint already gives for sns_state_neutral.
        val neutralColor = theme.colors?.get(
            ColorElementName.CONTENT_WEAK.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultIconTint.getColorForState(intArrayOf(R.attr.sns_state_neutral), Color.MAGENTA)

        val warningColor = theme.colors?.get(
            ColorElementName.CONTENT_WARNING.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultIconTint.getColorForState(intArrayOf(R.attr.sns_state_warning), Color.MAGENTA)

        val successColor = theme.colors?.get(
            ColorElementName.CONTENT_SUCCESS.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultIconTint.getColorForState(intArrayOf(R.attr.sns_state_success), Color.MAGENTA)

        val incompleteColor = theme.colors?.get(
            ColorElementName.CONTENT_CRITICAL.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultIconTint.getColorForState(intArrayOf(R.attr.sns_state_critical), Color.MAGENTA)

        // The attention row is also fed from CONTENT_WARNING, so attention and warning icons share
        // one themed color.
        val deactivatedColor = theme.colors?.get(
            ColorElementName.CONTENT_WARNING.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultIconTint.getColorForState(intArrayOf(R.attr.sns_state_attention), Color.MAGENTA)

        // The default row falls back to the current tint's defaultColor rather than to a lookup
        // for one state.
        val infoColor = theme.colors?.get(
            ColorElementName.CONTENT_WEAK.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultIconTint.defaultColor

        val iconColorList = intArrayOf(neutralColor, warningColor, successColor, incompleteColor, deactivatedColor, infoColor)
        // Assigning iconTintColor replaces the whole list, which is why every row is rebuilt even
        // when the theme defines only some colors.
        v.iconTintColor = ColorStateList(aColorState, iconColorList)

        // Read before any background is changed, so each fallback below keeps the card's existing
        // fill for that state.
        val defaultBackgroundColor = v.cardBackgroundColor
        val neutralBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultBackgroundColor.getColorForState(intArrayOf(R.attr.sns_state_neutral), Color.MAGENTA)

        val warningBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_WARNING.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultBackgroundColor.getColorForState(intArrayOf(R.attr.sns_state_warning), Color.MAGENTA)

        val successBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_SUCCESS.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultBackgroundColor.getColorForState(intArrayOf(R.attr.sns_state_success), Color.MAGENTA)

        val incompleteBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_CRITICAL.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultBackgroundColor.getColorForState(intArrayOf(R.attr.sns_state_critical), Color.MAGENTA)

        val deactivatedBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_WARNING.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultBackgroundColor.getColorForState(intArrayOf(R.attr.sns_state_attention), Color.MAGENTA)

        val infoBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: defaultBackgroundColor.defaultColor

        val colorList = intArrayOf(
            neutralBackgroundColor,
            warningBackgroundColor,
            successBackgroundColor,
            incompleteBackgroundColor,
            deactivatedBackgroundColor,
            infoBackgroundColor,
        )

        (theme.metrics?.get(
            MetricElementName.CARD_CORNER_RADIUS.value
        ) as? Element.Dimension)?.value?.let {
            v.radius = it * v.resources.displayMetrics.scaledDensity
        }

        // The style key comes from cardStyle; anything other than "bordered", including a missing
        // entry, gives the filled card.
        when ((theme.metrics?.get(cardStyle.value) as? Element.Style)?.value) {
            "bordered" -> {
                val borderWidth = (theme.metrics?.get(
                    MetricElementName.CARD_BORDER_WIDTH.value
                ) as? Element.Dimension)?.value ?: 0

                // Bordered: the per-state BACKGROUND_* colors draw the outline and the view
                // background is set to transparent, so only the outline carries the status color.
                v.setStrokeWidth((borderWidth * v.resources.displayMetrics.scaledDensity).toInt())
                v.setStrokeColor(ColorStateList(aColorState, colorList))
                v.setBackgroundColor(Color.TRANSPARENT)
            }
            else -> {
                // Filled: the stroke width is reset to 0 and the same per-state list becomes the
                // card fill.
                v.setStrokeWidth(0)
                v.setCardBackgroundColor(ColorStateList(aColorState, colorList))
            }
        }

        // Children are walked last, after the card's own colors are in place.
        v.children.forEach {
            applyViewTree(it)
        }
    }

    /**
     * Repeats the background and style part of applyStepCard, keyed by SUPPORT_ITEM_CARD_STYLE,
     * and sets no icon tint.
     */
    private fun applySupportItem(theme: Theme, v: SNSSupportItemView) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        val aColorState =
            arrayOf(
                intArrayOf(R.attr.sns_state_neutral),
                intArrayOf(R.attr.sns_state_warning),
                intArrayOf(R.attr.sns_state_success),
                intArrayOf(R.attr.sns_state_critical),
                intArrayOf(R.attr.sns_state_attention),
                intArrayOf(),
            )

        // Holds the card's current background list, read before any change. Each missing
        // BACKGROUND_* color then keeps the existing fill for that state.
        val aEnabledBackgroundColor = v.cardBackgroundColor
        val neutralBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: aEnabledBackgroundColor.getColorForState(intArrayOf(R.attr.sns_state_neutral), Color.MAGENTA)

        val warningBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_WARNING.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: aEnabledBackgroundColor.getColorForState(intArrayOf(R.attr.sns_state_warning), Color.MAGENTA)

        val successBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_SUCCESS.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: aEnabledBackgroundColor.getColorForState(intArrayOf(R.attr.sns_state_success), Color.MAGENTA)

        val incompleteBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_CRITICAL.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: aEnabledBackgroundColor.getColorForState(intArrayOf(R.attr.sns_state_critical), Color.MAGENTA)

        val deactivatedBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_WARNING.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: aEnabledBackgroundColor.getColorForState(intArrayOf(R.attr.sns_state_attention), Color.MAGENTA)

        val infoBackgroundColor = theme.colors?.get(
            ColorElementName.BACKGROUND_NEUTRAL.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: aEnabledBackgroundColor.defaultColor

        val colorList = intArrayOf(
            neutralBackgroundColor,
            warningBackgroundColor,
            successBackgroundColor,
            incompleteBackgroundColor,
            deactivatedBackgroundColor,
            infoBackgroundColor,
        )

        (theme.metrics?.get(
            MetricElementName.CARD_CORNER_RADIUS.value
        ) as? Element.Dimension)?.value?.let {
            v.radius = it * v.resources.displayMetrics.scaledDensity
        }

        when ((theme.metrics?.get(MetricElementName.SUPPORT_ITEM_CARD_STYLE.value) as? Element.Style)?.value) {
            "bordered" -> {
                val borderWidth = (theme.metrics?.get(
                    MetricElementName.CARD_BORDER_WIDTH.value
                ) as? Element.Dimension)?.value ?: 0

                v.setStrokeWidth((borderWidth * v.resources.displayMetrics.scaledDensity).toInt())
                v.setStrokeColor(ColorStateList(aColorState, colorList))
                v.setBackgroundColor(Color.TRANSPARENT)
            }
            else -> {
                v.setStrokeWidth(0)
                v.setCardBackgroundColor(ColorStateList(aColorState, colorList))
            }
        }

        v.children.forEach {
            applyViewTree(it)
        }
    }

    /**
     * Applies SUBTITLE2 typography and the SECONDARY_BUTTON_* colors to the text and the
     * background tint, plus height and corner radius. Unlike the other two buttons, no stroke
     * width is set.
     */
    private fun applyTextButton(theme: Theme, v: SNSTextButton) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        theme.typography?.get(
            TypographyElementName.SUBTITLE2.value
        )?.let {
            it.typeface?.let { t -> v.setTypeface(t) }
            v.setTextSize(it.size)
        }

        val aEnabledColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_CONTENT.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aDisabledColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_CONTENT_DISABLED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aPressedColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_CONTENT_HIGHLIGHTED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aColorState =
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(),
            )
        v.setTextColor(ColorStateList(aColorState, intArrayOf(aDisabledColor, aPressedColor, aEnabledColor)))
        v.elevation = 0f
        v.stateListAnimator = null

        val aEnabledBackgroundColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_BACKGROUND.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aDisabledBackgroundColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_BACKGROUND_DISABLED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aPressedBackgroundColor = theme.colors?.get(
            ColorElementName.SECONDARY_BUTTON_BACKGROUND_HIGHLIGHTED.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val aColorStateBackground =
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(),
            )
        v.backgroundTintList = ColorStateList(
            aColorStateBackground,
            intArrayOf(aDisabledBackgroundColor, aPressedBackgroundColor, aEnabledBackgroundColor),
        )

        (theme.metrics?.get(
            MetricElementName.BUTTON_HEIGHT.value
        ) as? Element.Dimension)?.value?.let {
            v.minHeight = (it * v.resources.displayMetrics.scaledDensity).toInt()
        }

        (theme.metrics?.get(
            MetricElementName.BUTTON_CORNER_RADIUS.value
        ) as? Element.Dimension)?.value?.let {
            v.setCornerRadius((it * v.resources.displayMetrics.scaledDensity).toInt())
        }
    }

    /**
     * Reached only by a TextInputLayout that no earlier branch of applyViewTree matched. Styles
     * the editor text, end icon tint, box fill, box stroke color, corner radii and stroke width.
     */
    private fun applyTextInputLayout(theme: Theme, v: TextInputLayout) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        v.getEditText()?.applyTextStyle(theme, TypographyElementName.SUBTITLE1, ColorElementName.FIELD_CONTENT)

        theme.colors?.get(
            ColorElementName.FIELD_TINT.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            v.endIconTintList = ColorStateList.valueOf(it)
        }

        theme.colors?.get(
            ColorElementName.FIELD_BACKGROUND.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            v.boxBackgroundColor = it
        }

        theme.colors?.get(
            ColorElementName.FIELD_BORDER.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            // In Material's TextInputLayout this sets the stroke color used while the box is
            // focused.
            v.setBoxStrokeColor(it)
        }

        (theme.metrics?.get(
            MetricElementName.FIELD_CORNER_RADIUS.value
        ) as? Element.Dimension)?.value?.let {
            val cornerRadius = it * v.resources.displayMetrics.scaledDensity
            v.setBoxCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        }

        // Always assigned, so a missing FIELD_BORDER_WIDTH sets the stroke width to 0 px.
        v.boxStrokeWidth =
            (((theme.metrics?.get(
                MetricElementName.FIELD_BORDER_WIDTH.value
            ) as? Element.Dimension)?.value ?: 0) * v.resources.displayMetrics.scaledDensity).toInt()
    }

    /**
     * Shared text styling for every themed text view. The typographyName entry gives the typeface
     * and size, contentColor gives the text color, and CONTENT_LINK colors links. Each part
     * applies only when its entry exists, so a partial theme changes only what it defines.
     */
    private fun TextView.applyTextStyle(theme: Theme, typographyName: TypographyElementName, contentColor: ColorElementName) {
        val isDarkTheme = resources.configuration.isDarkMode()

        theme.typography?.get(
            typographyName.value
        )?.let {
            it.typeface?.let { t -> setTypeface(t) }
            setTextSize(it.size)
        }

        val primaryTextColor = theme.colors?.get(
            contentColor.value
        )?.let { if (isDarkTheme) it.dark else it.light }

        val linkTextColor = theme.colors?.get(
            ColorElementName.CONTENT_LINK.value
        )?.let { if (isDarkTheme) it.dark else it.light }

        // Passing a single int replaces any state-dependent text color the view had.
        if (primaryTextColor != null) {
            setTextColor(primaryTextColor)
        }

        if (linkTextColor != null) {
            setLinkTextColor(linkTextColor)
        }
    }

    /**
     * Swaps the close button image for ICON_CLOSE when that entry is an Element.Image with a
     * bitmap. It also tints the toolbar icons with NAVIGATION_BAR_ITEM.
     */
    private fun applyToolbar(theme: Theme, v: SNSToolbarView) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        ((theme.images?.get(ImageElementName.ICON_CLOSE.value)) as? Element.Image)?.bitmap?.let {
            v.setCloseButtonDrawable(
                BitmapDrawable(it),
            )
        }

        theme.colors?.get(
            ColorElementName.NAVIGATION_BAR_ITEM.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            v.setIconTintList(ColorStateList.valueOf(it))
        }
    }

    /**
     * Outlines the video selfie viewport with a CONTENT_INFO stroke of VIEWPORT_BORDER_WIDTH and
     * fills it with BACKGROUND_COMMON.
     */
    private fun applyVideoSelfieFrame(theme: Theme, v: SNSVideoSelfieFrameView) {
        val isDarkTheme = v.resources.configuration.isDarkMode()

        val strokeColor = theme.colors?.get(
            ColorElementName.CONTENT_INFO.value
        )?.let { if (isDarkTheme) it.dark else it.light } ?: 0x000

        val strokeWidth =
            (
                (
                    (theme.metrics?.get(
                        MetricElementName.VIEWPORT_BORDER_WIDTH.value
                    ) as? Element.Dimension)?.value ?: 0
                ) * v.resources.displayMetrics.scaledDensity
            ).toInt()

        // setStroke always runs; with both entries missing it receives width 0 and color 0.
        v.setStroke(strokeWidth, strokeColor)

        theme.colors?.get(
            ColorElementName.BACKGROUND_COMMON.value
        )?.let { if (isDarkTheme) it.dark else it.light }?.let {
            v.setFillColor(it)
        }
    }

    /**
     * Dispatches by runtime type, and Kotlin's when takes only the first matching branch, so order
     * matters. SNSSelectorItemView, SNSIntroItemView and SNSIntroLivenessItemView are passed where
     * SNSStepView is expected, so they must stay above the SNSStepView branch. TextInputLayout
     * must stay above ViewGroup. A matched view is not recursed here; only handlers that walk
     * their own children continue down the tree.
     */
    private fun applyViewTree(view: View) {
        // Copying the field into a local lets the compiler treat it as non-null for the handlers.
        // The field is read again on every recursive call.
        val theme = theme ?: return

        when (view) {
            is SNSVideoSelfiePhraseView -> view.applyTextStyle(theme, TypographyElementName.H1, ColorElementName.CAMERA_CONTENT)
            is SNSH1TextView -> view.applyTextStyle(theme, TypographyElementName.H1, ColorElementName.CONTENT_STRONG)
            is SNSH2TextView -> view.applyTextStyle(theme, TypographyElementName.H2, ColorElementName.CONTENT_STRONG)
            is SNSSubtitle1TextView -> view.applyTextStyle(theme, TypographyElementName.SUBTITLE1, ColorElementName.CONTENT_NEUTRAL)
            is SNSSubtitle2TextView -> view.applyTextStyle(theme, TypographyElementName.SUBTITLE2, ColorElementName.CONTENT_NEUTRAL)
            is SNSCaptionTextView -> view.applyTextStyle(theme, TypographyElementName.CAPTION, ColorElementName.CONTENT_WEAK)
            is SNSBodyTextView -> view.applyTextStyle(theme, TypographyElementName.BODY, ColorElementName.CONTENT_NEUTRAL)
            is SNSTextView -> view.applyTextStyle(theme, TypographyElementName.BODY, ColorElementName.CONTENT_NEUTRAL)
            is SNSPrimaryButton -> applyPrimaryButton(theme, view)
            is SNSSecondaryButton -> applySecondaryButton(theme, view)
            is SNSTextButton -> applyTextButton(theme, view)
            is SNSToolbarView -> applyToolbar(theme, view)
            is SNSSelectorItemView -> applyStepCard(theme, view, MetricElementName.DOCUMENT_TYPE_CARD_STYLE)
            is SNSIntroItemView -> applyStepIntro(theme, view)
            is SNSIntroLivenessItemView -> applyIntroLivenessItem(theme, view)
            is SNSStepView -> applyStepCard(theme, view, MetricElementName.VERIFICATION_STEP_CARD_STYLE)
            is SNSSupportItemView -> applySupportItem(theme, view)
            is SNSApplicantDataFieldView -> applyApplicantDataField(theme, view)
            is SNSCountrySelectorView -> applyCountrySelector(theme, view)
            is TextInputLayout -> applyTextInputLayout(theme, view)
            is SNSBackgroundView -> applyBackground(theme, view)
            is SNSProgressView -> applyProgress(theme, view)
            is SNSImageButton -> applyImageButton(theme, view)
            is SNSLivenessFaceView -> applyLivenessFace(theme, view)
            is SNSImageView -> applyImageView(theme, view)
            is SNSVideoSelfieFrameView -> applyVideoSelfieFrame(theme, view)
            is SNSSquarePinField -> applySquarePinField(theme, view)
            is ViewGroup -> view.children.forEach {
                // Unrecognised containers are passed through so themed widgets nested in plain
                // layouts are still reached. Leaf views matching no branch are skipped.
                applyViewTree(it)
            }
        }
    }

    /**
     * Themes rootView and, through the recursion in applyViewTree and the container handlers, its
     * descendants.
     */
    override fun applyTheme(rootView: View) {
        applyViewTree(rootView)
    }

    /**
     * Returns a drawable built from the theme's images for key, or null when theme is unset, the
     * key matches neither rule, or the entry has no bitmap. A new BitmapDrawable is created on
     * every call.
     */
    override fun loadDrawable(key: String): Drawable? {
        return when {
            // "DocType/<name>" keys resolve to the verification step icon for that document type
            key.contains("DocType/") -> {
                // substringAfter cuts at the first slash of the whole key and the result is
                // lowercased. "DocType/Abc" gives "abc", while "x/DocType/Abc" gives
                // "doctype/abc".
                val localKey = key.substringAfter("/").lowercase()
                (((theme?.images?.get(ImageElementName.VERIFICATION_STEP_ICONS.value)) as? Element.ImageList)?.images?.get(localKey))?.bitmap?.let {
                    BitmapDrawable(it)
                }
            }
            // A key containing "picture" or "icon" is looked up verbatim and must map to an
            // Element.Image. A key that also contains "DocType/" never gets here, because the
            // first branch is checked first.
            key.contains("picture") || key.contains("icon") -> {
                (theme?.images?.get(key) as? Element.Image)?.bitmap?.let {
                    BitmapDrawable(it)
                }
            }
            else -> null
        }
    }

    /**
     * Forwards the context to the theme and does nothing while theme is null, so theme has to be
     * assigned first.
     */
    override fun attachContext(context: Context) {
        theme?.attach(context)
    }

}
