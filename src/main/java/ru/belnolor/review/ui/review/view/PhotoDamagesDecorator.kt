package ru.belnolor.review.ui.review.view

import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.util.android.extensions.dp

/**
 * Gaps of the horizontal damage photos strip: 8dp between photos, 16dp at both ends.
 */
internal class PhotoDamagesDecorator : ItemSpacingDecorator(
    eachHorizontal = 4.dp,
    firstLeft = 16.dp,
    lastRight = 16.dp,
)
