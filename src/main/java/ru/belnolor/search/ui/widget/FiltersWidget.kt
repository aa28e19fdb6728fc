/*
 * A view that shows a filters button whose icon, badge and visibility follow the state of
 * FiltersWidgetViewModel. BaseWidget receives the feature module list and drives the lifecycle
 * hooks. bindViewState attaches one lazily built observer to the view model's LiveData, and
 * unbindViewState removes that same instance. onWidgetStarted passes the start on to the view
 * model. A click listener set on the widget is moved onto the inner button and wrapped, so the
 * view model hears of each click before the caller's listener runs.
 */
package ru.belnolor.search.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Observer
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.core.BaseWidget
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.search.R
import ru.belnolor.search.databinding.WidgetFiltersBinding
import ru.belnolor.search.di.FiltersWidgetFeatureModule
import ru.belnolor.search.presentation.widget.FiltersWidgetViewModel
import ru.belnolor.search.presentation.widget.FiltersWidgetViewState
import ru.belnolor.util.android.extensions.disableClipping
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.setVisible

class FiltersWidget(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseWidget(context, attrs, listOf(FiltersWidgetFeatureModule.module)) {

    private val viewBinding by viewBinding(WidgetFiltersBinding::bind, R.id.widget_filters_root)

    private val viewModel by lifecycleViewModel<FiltersWidgetViewModel>()

    /**
     * Built once and reused, so removeObserver in unbindViewState finds the same instance that
     * bindViewState registered.
     */
    private val viewStateObserver by lazy {
        Observer<FiltersWidgetViewState> { state ->
            // exactly one of the state icons is shown at a time
            when (state.activeState) {
                FiltersWidgetViewState.ActiveState.NONE -> {
                    viewBinding.defaultIcon.setVisible(true)
                    viewBinding.filterIcon.setVisible(false)
                    viewBinding.radarIcon.setVisible(false)
                }
                FiltersWidgetViewState.ActiveState.FILTER -> {
                    viewBinding.defaultIcon.setVisible(false)
                    viewBinding.filterIcon.setVisible(true)
                    viewBinding.radarIcon.setVisible(false)
                }
                FiltersWidgetViewState.ActiveState.RADAR -> {
                    viewBinding.defaultIcon.setVisible(false)
                    viewBinding.filterIcon.setVisible(false)
                    viewBinding.radarIcon.setVisible(true)
                }
            }
            viewBinding.badge.setVisible(state.isBadgeVisible)
            // Acts on the widget itself, not just the inner button, so the state can hide the
            // whole control.
            setVisible(state.isWidgetVisible)
        }
    }

    init {
        // Lets child views draw outside this view's bounds instead of being cut off at its edges.
        clipChildren = false
        // Must run before viewBinding is first read, because the binding looks up
        // widget_filters_root among the inflated views.
        inflate(R.layout.widget_filters)

        viewBinding.filtersButton.disableClipping()
    }

    override fun unbindViewState() {
        super.unbindViewState()
        viewModel.viewState.removeObserver(viewStateObserver)
    }

    override fun bindViewState() {
        super.bindViewState()
        viewModel.viewState.observe(lifecycleOwner, viewStateObserver)
    }

    override fun onWidgetStarted() {
        super.onWidgetStarted()
        viewModel.onWidgetStarted()
    }

    /**
     * Clicks land on the inner button, not on the widget. A null listener clears the button's
     * listener, so onFiltersClick is no longer reported either.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        viewBinding.filtersButton.setOnClickListener(
            listener?.let {
                OnClickListener { view ->
                    viewModel.onFiltersClick()
                    it.onClick(view)
                }
            }
        )
    }
}
