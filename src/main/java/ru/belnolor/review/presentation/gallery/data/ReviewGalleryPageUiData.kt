/*
 * Base type for gallery pages, exposing the optional category and known damage each page belongs
 * to.
 */
package ru.belnolor.review.presentation.gallery.data

import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewKnownDamage
import ru.belnolor.util.android.utils.recycler.UiData

abstract class ReviewGalleryPageUiData(
    val reviewCategory: ReviewCategory?,
    val reviewKnownDamage: ReviewKnownDamage? = null
) : UiData
