/*
 * Single list item marking loading; its key is UiData's default.
 */
package ru.belnolor.review_problems.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

object ReviewProblemsLoadUiData : UiData {

    override val itemKey: Any?
        get() = super.itemKey

}
