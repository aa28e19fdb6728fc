/*
 * Holds an actions page of the review gallery: a title, optional action text and padding, listed
 * under the given id as its key.
 */
package ru.belnolor.review.presentation.gallery.data

import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.review.domain.entity.ReviewCategory

data class ReviewGalleryActionsUiData(
    private val id: String,
    val title: String,
    val action: String?,
    private val category: ReviewCategory?,
    val padding: ComponentPadding
) : ReviewGalleryPageUiData(category) {

    override val itemKey: String get() = id

}
