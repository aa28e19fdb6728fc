/*
 * Custom view showing a marketing hint as an icon, two labels and a clickable container. It
 * inflates its layout at construction and observes the view model's state and command streams
 * between onAttachedHook and onPreDetach. onInit is called in onPostAttach. Each state either
 * binds the hint and shows the container, or hides the whole container when no hint is present.
 * Clicks are reported to the view model, and HandleAction commands it emits are forwarded through
 * the base widget's action dispatch.
 */
package ru.belnolor.marketing_hint.ui

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Observer
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.inject
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.components.view.widget.base.ActionWidget
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.marketing_hint.R
import ru.belnolor.marketing_hint.databinding.WidgetMarketingHintBinding
import ru.belnolor.marketing_hint.di.MarketingHintWidgetFeatureModule
import ru.belnolor.marketing_hint.presentation.widget.MarketingHintWidgetViewCommand
import ru.belnolor.marketing_hint.presentation.widget.MarketingHintWidgetViewModel
import ru.belnolor.marketing_hint.presentation.widget.MarketingHintWidgetViewState
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.matchParentWidth
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader

/**
 * Виджет рекламной подсказки.
 */
class MarketingHintWidget
/**
 * JvmOverloads generates the one- and two-argument constructors used from code and XML inflation.
 * The feature's Koin module list is handed to the base widget.
 */
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ActionWidget(
    context, attrs, listOf(MarketingHintWidgetFeatureModule.createModule())
) {

    private val viewBinding by viewBinding(WidgetMarketingHintBinding::bind)

    private val viewModel by lifecycleViewModel<MarketingHintWidgetViewModel>()
    private val imageLoader: ImageLoader by inject()

    // Both observers are kept as single instances so that removeObserver in onPreDetach removes
    // exactly the observers registered in onAttachedHook; a newly created Observer would not
    // match.
    private val viewStateObserver by lazy {
        createStateObserver(this)
    }
    private val viewCommandObserver by lazy {
        createCommandObserver(this)
    }

    init {
        clipChildren = false
        clipToPadding = false
        // LayoutTransition animates the visibility changes made in bindState, and disabled
        // clipping lets children draw outside these bounds.
        layoutTransition = LayoutTransition()

        // The layout must be inflated before viewBinding is first read, since the binding binds to
        // the inflated views.
        inflateLayout(R.layout.widget_marketing_hint)
        viewBinding.layout.apply {
            matchParentWidth()
            setThrottledClickListener {
                viewModel.onInfoClicked()
            }
        }
    }

    override fun onPreDetach() {
        super.onPreDetach()
        viewModel.stateLiveData.removeObserver(viewStateObserver)
        viewModel.commandEvent.removeObserver(viewCommandObserver)
    }

    override fun onAttachedHook() {
        super.onAttachedHook()
        viewModel.stateLiveData.observe(lifecycleOwner, viewStateObserver)
        viewModel.commandEvent.observe(lifecycleOwner, viewCommandObserver)
    }

    override fun onPostAttach() {
        super.onPostAttach()

        viewModel.onInit()
    }

    private companion object {

        /**
         * These helpers take the widget explicitly because companion members have no access to its
         * instance.
         */
        private fun createCommandObserver(
            parent: MarketingHintWidget
        ): Observer<MarketingHintWidgetViewCommand> = Observer { command ->
            handleCommand(parent, command)
        }

        private fun handleCommand(
            parent: MarketingHintWidget,
            command: MarketingHintWidgetViewCommand
        ) = when (command) {
            is MarketingHintWidgetViewCommand.HandleAction -> parent.dispatchAction(command.action)
        }

        private fun createStateObserver(
            parent: MarketingHintWidget
        ): Observer<MarketingHintWidgetViewState> = Observer { state ->
            bindState(parent, state)
        }

        private fun bindState(
            parent: MarketingHintWidget,
            state: MarketingHintWidgetViewState
        ) = parent.viewBinding.let {
            val hintInfo = state.hintInfo
            if (hintInfo != null) {
                hintInfo.let { info ->
                    parent.imageLoader.load(it.firstImage, info.iconUrl)
                    // The image is hidden when the URL is blank, for example the empty string the
                    // mapper produces for a missing icon.
                    it.firstImage.setVisible(info.iconUrl.isNotBlank())

                    // The title goes to secondLabel and the subtitle to firstLabel; both are
                    // parsed as HTML first.
                    it.secondLabel.setTextOrHide(hintInfo.title.fromHtmlString())
                    it.firstLabel.setTextOrHide(hintInfo.subTitle.fromHtmlString())
                }
                it.layout.setVisible(true)
            } else {
                // With no hint, the whole container is hidden, labels and icon included.
                it.layout.setVisible(false)
            }
        }
    }
}
