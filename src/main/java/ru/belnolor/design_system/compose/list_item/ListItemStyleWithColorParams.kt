/*
 * Holds optional per-color overrides in mutable properties. Each ListItemStyle lookup returns the
 * override when it is set, or else calls the same method on defaults.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.mappers.ComposeColorParams

// Colors left unset fall back to the ones of [defaults].
class ListItemStyleWithColorParams : ListItemStyle {
    /**
     * These are plain vars, not Compose state, so assigning one does not by itself cause
     * recomposition; set them before composition reads the style.
     */
    var leftTitleColor: ComposeColorParams? = null

    var leftSubtitleColor: ComposeColorParams? = null

    var counterTextColor: ComposeColorParams? = null

    var rightTitleColor: ComposeColorParams? = null

    var rightSubtitleColor: ComposeColorParams? = null

    var startIconColor: ComposeColorParams? = null

    var endIconColor: ComposeColorParams? = null

    var dividerColor: ComposeColorParams? = null

    var backgroundColor: ComposeColorParams? = null

    /**
     * Must be assigned before any color method runs while its matching field is null, or reading
     * it throws UninitializedPropertyAccessException. It is never read for fields that are set.
     */
    lateinit var defaults: ListItemStyle

    @Composable
    override fun leftTitleColor(): ComposeColorParams =
        leftTitleColor ?: defaults.leftTitleColor()

    @Composable
    override fun leftSubtitleColor(): ComposeColorParams =
        leftSubtitleColor ?: defaults.leftSubtitleColor()

    @Composable
    override fun counterTextColor(): ComposeColorParams =
        counterTextColor ?: defaults.counterTextColor()

    @Composable
    override fun rightTitleColor(): ComposeColorParams =
        rightTitleColor ?: defaults.rightTitleColor()

    @Composable
    override fun rightSubtitleColor(): ComposeColorParams =
        rightSubtitleColor ?: defaults.rightSubtitleColor()

    /**
     * Can still be null after the fallback, because defaults may return null for icon colors, as
     * Main and Invert do.
     */
    @Composable
    override fun startIconColor(): ComposeColorParams? =
        startIconColor ?: defaults.startIconColor()

    @Composable
    override fun endIconColor(): ComposeColorParams? =
        endIconColor ?: defaults.endIconColor()

    @Composable
    override fun dividerColor(): ComposeColorParams =
        dividerColor ?: defaults.dividerColor()

    @Composable
    override fun backgroundColor(): ComposeColorParams =
        backgroundColor ?: defaults.backgroundColor()
}
