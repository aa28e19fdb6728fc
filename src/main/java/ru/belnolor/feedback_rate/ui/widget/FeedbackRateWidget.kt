/*
 * Shows a ride review card and drives an in-app rating prompt through its own view model. The
 * layout is inflated on construction, and the view model is resolved lazily from the nearest
 * available owner. Once attached, the widget subscribes to view model commands and then calls
 * onInit. A ShowRateApp command launches the rater, whose outcome is reported back as either
 * rateApp or skipAppRating.
 */
package ru.belnolor.feedback_rate.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import ru.belnolor.core.BaseWidget
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.core.viewmodel.interop.AndroidViewLifecycleOwner
import ru.belnolor.core.viewmodel.interop.AndroidViewViewModelStoreOwner
import ru.belnolor.deli_rater.DeliRater
import ru.belnolor.design_system.components.ride_review_card.RideReviewCardData
import ru.belnolor.feedback_rate.R
import ru.belnolor.feedback_rate.databinding.WidgetFeedbackRateBinding
import ru.belnolor.feedback_rate.di.FeedbackRateWidgetModule
import ru.belnolor.feedback_rate.presentation.widget.FeedbackRateWidgetViewCommand
import ru.belnolor.feedback_rate.presentation.widget.FeedbackRateWidgetViewModel
import ru.belnolor.util.android.extensions.getAllFragments
import ru.belnolor.util.android.extensions.inflateLayout
import timber.log.Timber

class FeedbackRateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseWidget(
    context = context,
    attrs = attrs,
    screenModules = listOf(FeedbackRateWidgetModule.createModule()),
) {
    /**
     * Inflation must come before any read of viewBinding, which binds to the inflated children.
     */
    init {
        inflateLayout(R.layout.widget_feedback_rate)
    }

    private val viewBinding: WidgetFeedbackRateBinding by viewBinding(WidgetFeedbackRateBinding::bind)

    // Bound to the view's own owners if present, else to the hosting fragment, else to the activity
    private val viewModel: FeedbackRateWidgetViewModel by lazy {
        // This assumes the widget is created with a FragmentActivity context; any other context
        // throws ClassCastException.
        val activity = this.context as FragmentActivity
        // Selects the last fragment whose view contains this exact instance under its id;
        // fragments without a view are skipped. This lookup runs even when the view-tree branch
        // below wins.
        val fragment = activity.supportFragmentManager.getAllFragments()
            .lastOrNull { it.view?.findViewById<View>(id) == this }
        val storeOwner = findViewTreeViewModelStoreOwner()
        val treeLifecycleOwner = findViewTreeLifecycleOwner()
        // The view-tree store is used only when both owners are the interop types. The model is
        // registered as an observer so it follows that lifecycle.
        if (storeOwner is AndroidViewViewModelStoreOwner && treeLifecycleOwner is AndroidViewLifecycleOwner) {
            val model = ViewModelProvider.create(storeOwner).get(FeedbackRateWidgetViewModel::class)
            treeLifecycleOwner.lifecycle.addObserver(model)
            return@lazy model
        }
        if (fragment != null) {
            // Reading value forces creation of the fragment-scoped model before it is registered
            // on the fragment's lifecycle.
            val value = fragment.viewModel<FeedbackRateWidgetViewModel>().value
            fragment.lifecycle.addObserver(value)
            return@lazy value
        }
        val value = activity.viewModel<FeedbackRateWidgetViewModel>().value
        activity.lifecycle.addObserver(value)
        value
    }
    private val rater: DeliRater by inject()

    override fun onAttachedHook() {
        super.onAttachedHook()
        viewModel.commandEvent
            .observeNotNull(lifecycleOwner) { command ->
                when (command) {
                    is FeedbackRateWidgetViewCommand.ShowRateApp -> {
                        // The rating request needs an Activity parent, so the context is cast
                        // again here.
                        rater.requestRate(
                            parent = context as Activity,
                            onComplete = ::onRateAppDone,
                            onFailure = ::onRateAppFailed,
                        )
                    }
                }
            }
    }

    override fun onPostAttach() {
        super.onPostAttach()
        // onInit is issued only after the command subscription in onAttachedHook has been set up.
        viewModel.onInit()
    }

    fun setOnMarkClickListener(listener: (RideReviewCardData.Mark) -> Unit) {
        viewBinding.rideReviewCard.setOnMarkClickListener(listener)
    }

    fun bindData(data: RideReviewCardData, rentId: String) {
        // Because this reads viewModel, calling bindData before attachment resolves the view model
        // from whatever owners exist at that moment.
        viewModel.setRentId(rentId)
        viewBinding.rideReviewCard.setData(data)
    }

    private fun onRateAppDone() {
        viewModel.rateApp()
    }

    private fun onRateAppFailed(exception: Exception?) {
        // A null exception is not logged, but the rating is skipped in either case.
        exception?.let { Timber.d(exception) }
        viewModel.skipAppRating()
    }
}
