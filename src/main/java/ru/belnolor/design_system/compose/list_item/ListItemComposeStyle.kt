/*
 * Defines the color sets a list item composable can be drawn with, as a sealed hierarchy with two
 * data class variants, Main and Invert. Each variant's constructor parameters default to values
 * held in its own companion object, so a caller passes only the colors it wants to change and gets
 * the rest from that variant. Code that takes the base type reads the nine open color properties
 * without needing to know which variant it holds.
 */
package ru.belnolor.design_system.compose.list_item

import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams

/**
 * The base constructor only stores what a subclass passes in. The two icon colors are the only
 * nullable ones.
 */
sealed class ListItemComposeStyle(
  open val leftTitleColor: ColorParams,
  open val leftSubtitleColor: ColorParams,
  open val counterTextColor: ColorParams,
  open val rightTitleColor: ColorParams,
  open val rightSubtitleColor: ColorParams,
  open val startIconColor: ColorParams?,
  open val endIconColor: ColorParams?,
  open val dividerColor: ColorParams,
  open val backgroundColor: ColorParams,
) {

  /**
   * Main forwards every parameter unchanged to the base constructor. Because it is a data class,
   * copy(backgroundColor = ...) swaps one color and keeps the others.
   */
  data class Main(
    override val leftTitleColor: ColorParams = defaultLeftTitleColor,
    override val leftSubtitleColor: ColorParams = defaultLeftSubtitleColor,
    override val counterTextColor: ColorParams = defaultCounterTextColor,
    override val rightTitleColor: ColorParams = defaultRightTitleColor,
    override val rightSubtitleColor: ColorParams = defaultRightSubtitleColor,
    override val startIconColor: ColorParams? = null,
    override val endIconColor: ColorParams? = null,
    override val dividerColor: ColorParams = defaultDividerColor,
    override val backgroundColor: ColorParams = defaultBackgroundColor,
  ) : ListItemComposeStyle(
    leftTitleColor = leftTitleColor,
    leftSubtitleColor = leftSubtitleColor,
    counterTextColor = counterTextColor,
    rightTitleColor = rightTitleColor,
    rightSubtitleColor = rightSubtitleColor,
    startIconColor = startIconColor,
    endIconColor = endIconColor,
    dividerColor = dividerColor,
    backgroundColor = backgroundColor,
  ) {
    /**
     * The companion named Default supplies Main's constructor fallbacks. The five text colors are
     * private, while the divider and background values are public so other code can read them, for
     * example Main.defaultDividerColor.
     */
    companion object Default {
      private val defaultLeftTitleColor = ColorParams(
        defaultColor = R.color.d,
      )

      private val defaultLeftSubtitleColor = ColorParams(
        defaultColor = R.color.s,
      )

      private val defaultCounterTextColor = ColorParams(
        defaultColor = R.color.g,
      )

      private val defaultRightTitleColor = ColorParams(
        defaultColor = R.color.s,
      )

      private val defaultRightSubtitleColor = ColorParams(
        defaultColor = R.color.s,
      )

      val defaultDividerColor = ColorParams(defaultColor = R.color.m)

      /**
       * Only the background is given a pressedDefaultColor, making it the one color here with a
       * separate value for the pressed state.
       */
      val defaultBackgroundColor = ColorParams(defaultColor = R.color.c, pressedDefaultColor = R.color.j)
    }
  }

  /**
   * Invert has the same fields and the same defaults as Main, except for the background's
   * defaultColor, which is R.color.b instead of R.color.c. The pressed color and every other
   * default match Main's.
   */
  data class Invert(
    override val leftTitleColor: ColorParams = defaultLeftTitleColor,
    override val leftSubtitleColor: ColorParams = defaultLeftSubtitleColor,
    override val counterTextColor: ColorParams = defaultCounterTextColor,
    override val rightTitleColor: ColorParams = defaultRightTitleColor,
    override val rightSubtitleColor: ColorParams = defaultRightSubtitleColor,
    override val startIconColor: ColorParams? = null,
    override val endIconColor: ColorParams? = null,
    override val dividerColor: ColorParams = defaultDividerColor,
    override val backgroundColor: ColorParams = defaultBackgroundColor,
  ) : ListItemComposeStyle(
    leftTitleColor = leftTitleColor,
    leftSubtitleColor = leftSubtitleColor,
    counterTextColor = counterTextColor,
    rightTitleColor = rightTitleColor,
    rightSubtitleColor = rightSubtitleColor,
    startIconColor = startIconColor,
    endIconColor = endIconColor,
    dividerColor = dividerColor,
    backgroundColor = backgroundColor,
  ) {
    /**
     * This companion is separate from Main's, so its defaults are their own ColorParams instances
     * even where the resource ids are the same.
     */
    companion object Default {
      private val defaultLeftTitleColor = ColorParams(
        defaultColor = R.color.d,
      )

      private val defaultLeftSubtitleColor = ColorParams(
        defaultColor = R.color.s,
      )

      private val defaultCounterTextColor = ColorParams(
        defaultColor = R.color.g,
      )

      private val defaultRightTitleColor = ColorParams(
        defaultColor = R.color.s,
      )

      private val defaultRightSubtitleColor = ColorParams(
        defaultColor = R.color.s,
      )

      val defaultDividerColor = ColorParams(defaultColor = R.color.m)

      val defaultBackgroundColor = ColorParams(defaultColor = R.color.b, pressedDefaultColor = R.color.j)
    }
  }
}
