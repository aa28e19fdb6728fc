/*
 * A stateless singleton UiData item, so every use is the same instance.
 */
package ru.belnolor.review.presentation.review.data

import ru.belnolor.util.android.utils.recycler.UiData

object ReviewRideStartLoadUiData : UiData
