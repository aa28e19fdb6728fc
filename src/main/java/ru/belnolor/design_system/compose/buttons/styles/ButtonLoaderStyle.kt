/*
 * Picks the raw animation resource a button shows while loading, where three fixed variants bind
 * the library's own loader files.
 */
package ru.belnolor.design_system.compose.buttons.styles

import androidx.annotation.RawRes
import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.R

@Immutable
sealed class ButtonLoaderStyle(
    @RawRes open val animationLoaderRes: Int
) {
    data object Primary : ButtonLoaderStyle(R.raw.loader_primary)
    data object Secondary : ButtonLoaderStyle(R.raw.loader_secondary)
    data object Invert : ButtonLoaderStyle(R.raw.loader_invert)

    /**
     * Lets callers pass any raw resource id, which overrides the value the base class receives.
     */
    @Immutable
    data class Custom(
        @RawRes override val animationLoaderRes: Int
    ) : ButtonLoaderStyle(animationLoaderRes)
}
