/*
 * Turns a list of Term entities into a flat list of recycler items. Each term becomes an arrow row
 * whose click data carries the term id, and a spacer comes before each row. A closing spacer is
 * added after a non-empty list. Spacer heights come from two dimension resources, which are read
 * through the ResourceManager on first use and then cached.
 */
package ru.belnolor.info.presentation.base.terms.mapper

import ru.belnolor.components.data.ui.ArrowActionUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.info.R
import ru.belnolor.info.domain.entity.Term
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class TermsOfServiceUiDataMapper(
    private val resourceManager: ResourceManager
) {
    /**
     * Lazy, so the dimension is looked up only when the first spacer needs it and is reused for
     * the mapper's lifetime.
     */
    private val smallSpaceSize: Int by lazy {
        resolveSmallSpaceSize()
    }

    private val largeSpaceSize: Int by lazy {
        resolveLargeSpaceSize()
    }

    private fun resolveSmallSpaceSize(): Int {
        return resourceManager.getDimensionPixelSize(R.dimen.a)
    }

    private fun resolveLargeSpaceSize(): Int {
        return resourceManager.getDimensionPixelSize(R.dimen.b)
    }

    fun mapTerms(terms: List<Term>): List<UiData> {
        return buildList {
            appendTermItems(
                terms = terms,
                list = this,
            )
        }
    }

    private fun appendTermItems(
        terms: List<Term>,
        list: MutableList<UiData>,
    ) {
        // For two terms the result is [large space, term0, small space, term1, large footer
        // space].
        terms.forEachIndexed { index, term ->
            list.addItem { buildSpaceItem(index) }
            list.addItem { buildTermItem(term) }
        }
        // With no terms nothing was appended, so the footer check leaves an empty result instead
        // of a lone spacer.
        if (list.isNotEmpty()) list.addItem { buildFooterSpaceItem() }
    }

    private fun buildSpaceItem(index: Int): UiData {
        return SpaceUiData(
            size = if (index == 0) {
                largeSpaceSize
            } else {
                smallSpaceSize
            }
        )
    }

    private fun buildTermItem(term: Term): UiData {
        return ArrowActionUiData(
            id = term.id,
            title = term.title,
            clickData = ClickData(term.id),
        )
    }

    private fun buildFooterSpaceItem(): UiData {
        return SpaceUiData(largeSpaceSize)
    }
}
