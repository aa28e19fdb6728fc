/*
 * Turns review categories and known damages into an ordered list of gallery pages, mixing photo
 * pages with actions pages. buildItems picks a flat list or a list grouped by category, and
 * actions pages are added only in ADD mode. Titles come from ResourceManager strings and padding
 * from its dimensions.
 */
package ru.belnolor.review.presentation.gallery.mapper

import java.util.Locale

import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.gallery_ui.presentation.data.GalleryPhotoUiData
import ru.belnolor.review.R
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewKnownDamage
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.navigation.params.ReviewMode
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryActionsUiData
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryPageUiData
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryPhotoUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.domain.ResourceManager

class ReviewGalleryUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * Each dimension is resolved once, on first use, and then shared by every actions page this
     * mapper builds.
     */
    private val dimenD by lazy { resourceManager.getDimensionPixelSize(R.dimen.d) }
    private val dimenE by lazy { resourceManager.getDimensionPixelSize(R.dimen.e) }
    private val dimenB by lazy { resourceManager.getDimensionPixelSize(R.dimen.b) }

    /**
     * The id joins the problem id, or the damage id when no problem is given, with the damage
     * title and URL. For example, problem p1, title Dent and url u give p1_Dent_u.
     */
    private fun createPhotoItem(
        damage: ReviewKnownDamage,
        category: ReviewCategory? = null,
        problem: ReviewProblem? = null,
    ): ReviewGalleryPageUiData =
        ReviewGalleryPhotoUiData(
            galleryPhotoUiData = GalleryPhotoUiData(
                id = (problem?.id ?: damage.id) + "_${damage.title}_${damage.photoUrl}",
                url = damage.photoUrl
            ),
            category = category,
            damage = damage
        )

    private fun createActions(
        category: ReviewCategory? = null,
        action: String? = null,
    ): ReviewGalleryActionsUiData {
        // With a category, the title is formatted from its title, lowercased in the default locale
        // and trimmed; without one, a fixed string is used.
        val title = category
            ?.let {
                resourceManager.getFormattedString(R.string.j, it.title)
                    .lowercase(Locale.getDefault())
                    .trim()
            }
            ?: resourceManager.getString(R.string.c)
        // Pages with a category and the category-less page get different top padding, while start
        // and end both use dimenB.
        val verticalPadding = if (category != null) dimenD else dimenE
        return ReviewGalleryActionsUiData(
            id = category?.id.orEmpty(),
            title = title,
            action = action,
            category = category,
            padding = ComponentPadding(
                start = dimenB,
                end = dimenB,
                top = verticalPadding
            )
        )
    }

    /**
     * Blank parts are skipped, and the separator is added only when text is already written. For
     * example, Door and Dent give door - dent, and a blank category gives just dent.
     */
    fun buildTitle(category: ReviewCategory?, damage: ReviewKnownDamage?) = buildString {
        category?.title?.takeIf { it.isNotBlank() }?.let { append(it) }
        damage?.title?.takeIf { it.isNotBlank() }?.let {
            if (isNotBlank()) {
                append(" - ")
            }
            append(it)
        }
    }.lowercase(Locale.getDefault()).trim()

    fun buildItems(
        sideCategories: List<ReviewCategory>,
        knownDamages: List<ReviewKnownDamage>,
        mode: ReviewMode,
    ): List<ReviewGalleryPageUiData> = if (sideCategories.isEmpty() && knownDamages.isNotEmpty()) {
        buildKnownDamageItems(knownDamages, mode)
    } else {
        buildCategoryItems(sideCategories, knownDamages, mode)
    }

    private fun buildKnownDamageItems(
        knownDamages: List<ReviewKnownDamage>,
        mode: ReviewMode
    ): List<ReviewGalleryPageUiData> = buildList {
        knownDamages.forEach { damage ->
            addItem { createPhotoItem(damage = damage) }
        }
        // The flat list ends with a single category-less actions page.
        if (mode == ReviewMode.ADD) {
            addItem { createActions() }
        }
    }

    private fun buildCategoryItems(
        sideCategories: List<ReviewCategory>,
        knownDamages: List<ReviewKnownDamage>,
        mode: ReviewMode,
    ): List<ReviewGalleryPageUiData> = buildList {
        // Under each category, a damage is shown only if its id contains the id of one of the
        // category's problems, and the first such problem is used. A damage can appear under
        // several categories.
        sideCategories.forEach { category ->
            knownDamages.forEach { damage ->
                val problem = category.problems
                    .firstOrNull { problem -> damage.id.contains(problem.id) }
                    ?: return@forEach
                addItem { createPhotoItem(damage = damage, category = category, problem = problem) }
            }
            // The action text names the next category in the list. The last category falls back to
            // a fixed string.
            val nextCategoryTitle = sideCategories
                .getOrNull(sideCategories.indexOf(category) + 1)
                ?.let {
                    resourceManager.getFormattedString(R.string.l, it.title)
                        .lowercase()
                        .trim()
                }
                ?: resourceManager.getString(R.string.k)
            if (mode == ReviewMode.ADD) {
                addItem { createActions(category = category, action = nextCategoryTitle) }
            }
        }
    }

}
