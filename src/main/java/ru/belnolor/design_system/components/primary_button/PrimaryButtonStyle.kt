/*
 * Ready-made looks for the primary button, each bundling background drawable params for the
 * content and loading states, colour params for title, subtitle and icon, a loader animation
 * resource and a minimum height. Consumers pick a preset from the companion rather than building
 * one. The named presets are created once, and several of them read ConfigurationDs.useNewDimens
 * at that moment to choose one of two variants. The helper-based presets build a new instance on
 * every call and always use the default height.
 */
package ru.belnolor.design_system.components.primary_button

import androidx.annotation.RawRes
import ru.belnolor.design_system.ConfigurationDs
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

/**
 * Immutable set of appearance values for one button. loadingBackground defaults to the very same
 * contentBackground object, so a style built without it looks identical while loading. heightMode
 * defaults to a floor of Dimens.dimen64.
 */
class PrimaryButtonStyle(
    val contentBackground: DrawableParams,
    val loadingBackground: DrawableParams = contentBackground,
    val titleColor: ColorParams,
    val subtitleColor: ColorParams,
    val iconColor: ColorParams,
    @RawRes val loaderAnimationResId: Int,
    val heightMode: ComponentHeightMode = ComponentHeightMode.NotLessThan(Dimens.dimen64),
) {
    /**
     * The val presets are evaluated once, when the companion is initialised. Changing
     * ConfigurationDs.useNewDimens later does not switch an already created preset.
     */
    companion object {
        /**
         * In the new-dimens variant the content background uses R.color.e both at rest and when
         * pressed, so pressing gives no colour change. The loading background turns transparent
         * when pressed.
         */
        val configStyle = if (ConfigurationDs.useNewDimens) {
            PrimaryButtonStyle(
                contentBackground = DrawableParams(
                    defaultValue = R.color.e,
                    disabledValue = R.color.l,
                    pressedDefaultValue = R.color.e,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                loadingBackground = DrawableParams(
                    defaultValue = R.color.e,
                    disabledValue = R.color.l,
                    pressedDefaultValue = android.R.color.transparent,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                titleColor = ColorParams(R.color.t, R.color.i),
                subtitleColor = ColorParams(R.color.i, R.color.i),
                iconColor = ColorParams(R.color.t, R.color.i),
                loaderAnimationResId = R.raw.b,
            )
        } else {
            // Older variant: the background switches from R.color.d to R.color.A on press, and the
            // loading background rests on R.color.A.
            PrimaryButtonStyle(
                contentBackground = DrawableParams(
                    defaultValue = R.color.d,
                    disabledValue = R.color.l,
                    pressedDefaultValue = R.color.A,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                loadingBackground = DrawableParams(
                    defaultValue = R.color.A,
                    disabledValue = R.color.l,
                    pressedDefaultValue = android.R.color.transparent,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                titleColor = ColorParams(R.color.t, R.color.i),
                subtitleColor = ColorParams(R.color.i, R.color.i),
                iconColor = ColorParams(R.color.t, R.color.i),
                loaderAnimationResId = R.raw.b,
            )
        }

        /**
         * Backgrounds match configStyle in both branches. The differences are that title and icon
         * use R.color.b instead of R.color.t, and the loader is R.raw.c instead of R.raw.b.
         */
        val fallbackStyle = if (ConfigurationDs.useNewDimens) {
            // Same new-dimens backgrounds as configStyle; only the text/icon colours and the
            // loader differ.
            PrimaryButtonStyle(
                contentBackground = DrawableParams(
                    defaultValue = R.color.e,
                    disabledValue = R.color.l,
                    pressedDefaultValue = R.color.e,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                loadingBackground = DrawableParams(
                    defaultValue = R.color.e,
                    disabledValue = R.color.l,
                    pressedDefaultValue = android.R.color.transparent,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                titleColor = ColorParams(R.color.b, R.color.i),
                subtitleColor = ColorParams(R.color.i, R.color.i),
                iconColor = ColorParams(R.color.b, R.color.i),
                loaderAnimationResId = R.raw.c
            )
        } else {
            // Same older-variant backgrounds as configStyle, with the fallback text colours and
            // loader.
            PrimaryButtonStyle(
                contentBackground = DrawableParams(
                    defaultValue = R.color.d,
                    disabledValue = R.color.l,
                    pressedDefaultValue = R.color.A,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                loadingBackground = DrawableParams(
                    defaultValue = R.color.A,
                    disabledValue = R.color.l,
                    pressedDefaultValue = android.R.color.transparent,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                titleColor = ColorParams(R.color.b, R.color.i),
                subtitleColor = ColorParams(R.color.i, R.color.i),
                iconColor = ColorParams(R.color.b, R.color.i),
                loaderAnimationResId = R.raw.c,
            )
        }

        /**
         * This is the instance that both primaryStyle() and disabledStyle() return. It differs
         * from fallbackStyle in the resting content background, R.color.j instead of R.color.e or
         * R.color.d. The subtitle also rests on R.color.q and uses R.color.i when pressed.
         */
        val defaultStyle = if (ConfigurationDs.useNewDimens) {
            // The background moves from R.color.j to R.color.e on press; loading keeps R.color.e.
            PrimaryButtonStyle(
                contentBackground = DrawableParams(
                    defaultValue = R.color.j,
                    disabledValue = R.color.l,
                    pressedDefaultValue = R.color.e,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                loadingBackground = DrawableParams(
                    defaultValue = R.color.e,
                    disabledValue = R.color.l,
                    pressedDefaultValue = android.R.color.transparent,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                titleColor = ColorParams(R.color.b, R.color.i),
                subtitleColor = ColorParams(R.color.q, R.color.i, pressedDefaultColor = R.color.i),
                iconColor = ColorParams(R.color.b, R.color.i),
                loaderAnimationResId = R.raw.c
            )
        } else {
            // The background moves from R.color.j to R.color.A on press; loading rests on
            // R.color.A.
            PrimaryButtonStyle(
                contentBackground = DrawableParams(
                    defaultValue = R.color.j,
                    disabledValue = R.color.l,
                    pressedDefaultValue = R.color.A,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                loadingBackground = DrawableParams(
                    defaultValue = R.color.A,
                    disabledValue = R.color.l,
                    pressedDefaultValue = android.R.color.transparent,
                    corners = DrawableCorners(Corner.buttonRadius.toFloat())
                ),
                titleColor = ColorParams(R.color.b, R.color.i),
                subtitleColor = ColorParams(R.color.q, R.color.i, pressedDefaultColor = R.color.i),
                iconColor = ColorParams(R.color.b, R.color.i),
                loaderAnimationResId = R.raw.c,
            )
        }

        /**
         * Built the same way whichever value the flag has. disabledValue equals defaultValue, so a
         * disabled button keeps its resting background, and only the text colours change. Its
         * height floor is Dimens.dimen48 instead of the default Dimens.dimen64.
         */
        val largeStyle = PrimaryButtonStyle(
            contentBackground = DrawableParams(
                defaultValue = R.color.b,
                disabledValue = R.color.b,
                pressedDefaultValue = R.color.o,
                corners = DrawableCorners(Corner.buttonRadius.toFloat())
            ),
            loadingBackground = DrawableParams(
                defaultValue = R.color.o,
                disabledValue = R.color.b,
                pressedDefaultValue = android.R.color.transparent,
                corners = DrawableCorners(Corner.buttonRadius.toFloat())
            ),
            titleColor = ColorParams(R.color.d, R.color.i),
            subtitleColor = ColorParams(R.color.d, R.color.i),
            iconColor = ColorParams(R.color.d, R.color.i),
            loaderAnimationResId = R.raw.a,
            heightMode = ComponentHeightMode.NotLessThan(Dimens.dimen48),
        )

        /**
         * No disabledValue is passed, so DrawableParams supplies its own default for the disabled
         * state. Corners use Corner.chipRadius rather than buttonRadius. Content and loading
         * backgrounds are equal and turn transparent when pressed.
         */
        val legacyStyle = PrimaryButtonStyle(
            contentBackground = DrawableParams(
                defaultValue = R.color.v,
                pressedDefaultValue = android.R.color.transparent,
                corners = DrawableCorners(Corner.chipRadius.toFloat())
            ),
            loadingBackground = DrawableParams(
                defaultValue = R.color.v,
                pressedDefaultValue = android.R.color.transparent,
                corners = DrawableCorners(Corner.chipRadius.toFloat())
            ),
            titleColor = ColorParams(R.color.b, R.color.i),
            subtitleColor = ColorParams(R.color.i, R.color.i),
            iconColor = ColorParams(R.color.b, R.color.i),
            loaderAnimationResId = R.raw.c,
            heightMode = ComponentHeightMode.NotLessThan(Dimens.dimen48),
        )

        /** The primary look under the name the action-button mappers call. */
        fun primaryStyle() = defaultStyle

        /** The primary look; the mapper shows the button disabled, so its disabled colours apply. */
        fun disabledStyle() = defaultStyle

        /** Filled mint background with light text. */
        fun mintStyle() = filledStyle(R.color.button_mint)

        /** Filled night (dark) background with light text. */
        fun nightPrimaryStyle() = filledStyle(R.color.button_night)

        /** Filled darkest night background with light text. */
        fun nightDark() = filledStyle(R.color.button_night_dark)

        /** The primary look inverted: light background with dark text. */
        fun invert() = filledStyle(R.color.button_invert, R.color.button_on_light)

        /** Filled light grey background with dark text. */
        fun secondary() = filledStyle(R.color.button_secondary, R.color.button_on_light)

        /**
         * Builds a fresh style on every call, so callers never share an instance. Pressed equals
         * resting, so the background does not react to touch. loadingBackground is omitted, so the
         * loader sits on the same background. Example: invert() passes button_invert and
         * button_on_light, giving button_on_light text, subtitle and icon, with R.color.i when
         * disabled.
         */
        private fun filledStyle(
            backgroundColor: Int,
            contentColor: Int = R.color.button_on_fill,
        ) = PrimaryButtonStyle(
            contentBackground = DrawableParams(
                defaultValue = backgroundColor,
                disabledValue = R.color.l,
                pressedDefaultValue = backgroundColor,
                corners = DrawableCorners(Corner.buttonRadius.toFloat())
            ),
            titleColor = ColorParams(contentColor, R.color.i),
            subtitleColor = ColorParams(contentColor, R.color.i),
            iconColor = ColorParams(contentColor, R.color.i),
            loaderAnimationResId = R.raw.c,
        )
    }
}
