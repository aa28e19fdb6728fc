package ru.belnolor.design_system.extensions

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentWidthMode

/**
 * Resolves a ComponentHeightMode to a ViewGroup.LayoutParams height value.
 *
 * @return LayoutParams height constant (WRAP_CONTENT, MATCH_PARENT, or explicit pixel value)
 */
fun toLayoutParamsHeight(mode: ComponentHeightMode): Int =
  when (mode) {
    is ComponentHeightMode.Wrap -> ViewGroup.LayoutParams.WRAP_CONTENT
    is ComponentHeightMode.Full -> ViewGroup.LayoutParams.MATCH_PARENT
    is ComponentHeightMode.Exact -> mode.height
    is ComponentHeightMode.NotLessThan ->
      ViewGroup.LayoutParams.WRAP_CONTENT // Use WRAP_CONTENT, minHeight handled by method
  }

/**
 * Extracts the minimum height value if this height mode is NotLessThan.
 *
 * @return Minimum height in pixels, or null if not NotLessThan mode
 */
private fun toMinHeight(mode: ComponentHeightMode): Int? =
  when (mode) {
    is ComponentHeightMode.NotLessThan -> mode.height
    else -> null
  }

/**
 * Resolves a ComponentWidthMode to a ViewGroup.LayoutParams width value.
 * Similar to toLayoutParamsHeight but for width dimension.
 */
fun toLayoutParamsWidth(mode: ComponentWidthMode): Int =
  when (mode) {
    is ComponentWidthMode.Wrap -> ViewGroup.LayoutParams.WRAP_CONTENT
    is ComponentWidthMode.NotLessThan -> ViewGroup.LayoutParams.WRAP_CONTENT
    is ComponentWidthMode.Full -> ViewGroup.LayoutParams.MATCH_PARENT
    is ComponentWidthMode.Exact -> mode.width
  }

/**
 * Extracts the minimum width value if this width mode is NotLessThan.
 *
 * @return Minimum width in pixels, or null if not NotLessThan mode
 */
private fun toMinWidth(mode: ComponentWidthMode): Int? =
  when (mode) {
    is ComponentWidthMode.NotLessThan -> mode.width
    else -> null
  }

/**
 * Applies a ComponentWidthMode to the ViewGroup's layoutParams.
 * Handles Wrap, NotLessThan, Full, and Exact modes.
 *
 * For NotLessThan mode, sets WRAP_CONTENT width and applies minimumWidth
 * to ensure the view doesn't shrink below the specified width.
 *
 * Only requests layout when the width value actually changes.
 *
 * @receiver ViewGroup to apply the width mode to
 * @param mode The ComponentWidthMode to apply
 */
fun ViewGroup.applyWidthMode(mode: ComponentWidthMode) {
  // Apply minimum width if NotLessThan mode (works for both ConstraintLayout and other ViewGroups)
  val minWidth = toMinWidth(mode)

  // NotLessThan resolves to WRAP_CONTENT here, and the lower bound is applied separately through
  // the minimum width below.
  val width = toLayoutParamsWidth(mode)
  val params = layoutParams
  // A view not yet attached has no params; a plain LayoutParams is created with WRAP_CONTENT
  // height, so any height set earlier is not kept.
  if (params == null) {
    layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
  } else if (params.width != width) {
    params.width = width
    requestLayout()
  }

  // Apply minimum width
  minWidth?.let { targetMinWidth ->
    if (this is ConstraintLayout) {
      // ConstraintLayout enforces its own minimum width during measure, so it uses setMinWidth
      // rather than only the View minimum.
      setMinWidth(targetMinWidth)
    } else {
      // The minimum is only set, never cleared, so switching from NotLessThan to another mode
      // keeps the earlier minimum.
      minimumWidth = targetMinWidth
    }
  }
}

/**
 * Applies both width and height modes to the ViewGroup's layoutParams atomically.
 * This is more efficient than calling applyWidthMode + applyHeightMode separately
 * since it triggers only one layout request instead of two.
 *
 * @receiver ViewGroup to apply the modes to
 * @param widthMode The ComponentWidthMode to apply
 * @param heightMode The ComponentHeightMode to apply
 */
fun ViewGroup.applySizeModes(
  widthMode: ComponentWidthMode,
  heightMode: ComponentHeightMode,
) {
  // Width and height are resolved together so a change to either dimension triggers a single
  // requestLayout.
  val width = toLayoutParamsWidth(widthMode)
  val height = toLayoutParamsHeight(heightMode)
  val minWidth = toMinWidth(widthMode)
  val minHeight = toMinHeight(heightMode)

  val params = layoutParams
  if (params == null) {
    // Replacing null params with plain LayoutParams drops any parent-specific fields until the
    // parent converts them.
    layoutParams = ViewGroup.LayoutParams(width, height)
  } else if (params.width != width || params.height != height) {
    params.width = width
    params.height = height
    requestLayout()
  }

  // As in the single-dimension functions, minimums are set only for NotLessThan and stay set after
  // the mode changes.
  minWidth?.let { targetMinWidth ->
    if (this is ConstraintLayout) {
      setMinWidth(targetMinWidth)
    } else {
      minimumWidth = targetMinWidth
    }
  }

  minHeight?.let { targetMinHeight ->
    if (this is ConstraintLayout) {
      setMinHeight(targetMinHeight)
    } else {
      minimumHeight = targetMinHeight
    }
  }
}

/**
 * Applies a ComponentHeightMode to the ViewGroup's layoutParams.
 * Handles Wrap, NotLessThan, Full, and Exact modes.
 *
 * For NotLessThan mode, sets WRAP_CONTENT height and applies minHeight
 * to ensure the view doesn't shrink below the specified height.
 *
 * Only requests layout when the height value actually changes.
 *
 * @receiver ViewGroup to apply the height mode to
 * @param mode The ComponentHeightMode to apply
 */
fun ViewGroup.applyHeightMode(mode: ComponentHeightMode) {
  // Apply minimum height if NotLessThan mode (works for both ConstraintLayout and other ViewGroups)
  val minHeight = toMinHeight(mode)

  // Handle layoutParams - only update if height actually changed
  val targetHeight = toLayoutParamsHeight(mode)
  val params = layoutParams
  if (params == null) {
    // Width defaults to WRAP_CONTENT only when no params exist yet; existing params keep their
    // width.
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, targetHeight)
  } else if (params.height != targetHeight) {
    params.height = targetHeight
    requestLayout()
  }

  // Apply minimum height
  minHeight?.let { targetMinHeight ->
    if (this is ConstraintLayout) {
      // ConstraintLayout enforces its own minimum height during measure, so it uses setMinHeight.
      setMinHeight(targetMinHeight)
    } else {
      minimumHeight = targetMinHeight
    }
  }
}
