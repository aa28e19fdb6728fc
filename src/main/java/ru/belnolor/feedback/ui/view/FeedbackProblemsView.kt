/*
 * Renders problem groups as a vertical stack of horizontal rows of selectable problem cards, and
 * reports a clicked card by its problem id. setData passes the groups to a top-level adapter whose
 * create and bind lambdas both call bindGroup. bindGroup fetches or creates the row for the group
 * id and hands the group's problems to that group's own adapter. Rows and per-group adapters are
 * cached in maps keyed by group id, so a group id seen again reuses the same row and adapter. The
 * listener is read only when a card is clicked, so setOnProblemSelectedListener works before or
 * after setData.
 */
package ru.belnolor.feedback.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import feedbackdata.ProblemsData
import feedbackres.Dimens
import feedbackres.Drawables
import listadapter.ViewAdapter
import listitem.ListItem
import viewutils.dimensionPixelSize

class FeedbackProblemsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val space40 by lazy { dimensionPixelSize(Dimens.space40) }

    /** Метод обработки клика на проблему. */
    private var onProblemSelected: (String) -> Unit = {}

    private val groupViews = hashMapOf<Int, LinearLayout>()

    /**
     * Declared above problemAdapters but called only after construction, through bindGroup, so the
     * map is already initialized when getOrPut runs.
     */
    private fun problemAdapter(groupId: Int): ViewAdapter<ProblemCheckView, ProblemsData.Problem> = problemAdapters
        .getOrPut(groupId) {
            ViewAdapter<ProblemCheckView, ProblemsData.Problem>(
                { groupView(groupId) },
                { item ->
                    item as ProblemsData.Problem
                    ProblemCheckView(context).apply {
                        setData(item)
                        // The click reports the id of the item this view was created with;
                        // rebinding sets a new listener for the item now shown.
                        setOnClickListener { onProblemSelected(item.id) }
                    }
                },
                { view, item ->
                    item as ProblemsData.Problem
                    (view as ProblemCheckView).setData(item)
                    view.setOnClickListener { onProblemSelected(item.id) }
                },
            )
        }

    private val problemAdapters = hashMapOf<Int, ViewAdapter<ProblemCheckView, ProblemsData.Problem>>()

    private val dataAdapter: ViewAdapter<LinearLayout, ProblemsData.Group> by lazy {
        ViewAdapter<LinearLayout, ProblemsData.Group>(
            { this@FeedbackProblemsView },
            { bindGroup(it) },
            { view, it ->
                bindGroup(it)
            },
        )
    }

    /**
     * Row container for one group, horizontal by LinearLayout default. The middle dividers and
     * side padding space the cards apart, and turning off clipping keeps the cards' elevation
     * shadows from being cut off.
     */
    private fun groupView(groupId: Int): LinearLayout = groupViews.getOrPut(groupId) {
        LinearLayout(context).apply {
            showDividers = SHOW_DIVIDER_MIDDLE
            clipChildren = false
            clipToPadding = false
            ContextCompat.getDrawable(context, Drawables.problemDivider)?.let { dividerDrawable = it }
            setPadding(space40, 0, space40, 0)
        }
    }

    private fun bindGroup(item: ListItem): LinearLayout {
        item as ProblemsData.Group
        val groupView = groupView(item.id)
        problemAdapter(item.id).setItems(item.problems)
        return groupView
    }

    init {
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE
        clipChildren = false
        clipToPadding = false
        ContextCompat.getDrawable(context, Drawables.groupDivider)?.let { dividerDrawable = it }
    }

    fun setOnProblemSelectedListener(listener: (String) -> Unit) {
        onProblemSelected = listener
    }

    fun setData(data: ProblemsData) {
        dataAdapter.setItems(data.groups)
    }
}
