/*
 * Shows the logs screen. The binding is inflated by hand, and logs are collected from the view
 * model while the fragment is started. The back button briefly swaps the cards state. On restore,
 * the view model factory is taken from the app container when one exists.
 */
package spay.ui

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.flow.H
import kotlinx.coroutines.launch
import spay.sdk.R

class LoggerFragment : BaseFragment2<PaymentViewModel2, LoggerBinding>() {

    private fun onBackClick(view: View) {
        val cardsStateHolder = viewModel.cardsStateHolder as CardsStateHolder
        val currentState = cardsStateHolder.state
        // Push a temporary state, then put the saved one back
        cardsStateHolder.update(CardsState(Loading(Empty()), 6))
        // After both calls the holder holds the same state object it had before the click.
        cardsStateHolder.update(currentState)
    }

    override fun inflateBinding(): ViewBinding {
        val inflate = layoutInflater
        val layoutId = R.layout.spay_layout_logger
        val root = inflate.inflate(layoutId, null, false)

        // viewId always holds the last id looked up, so the exception below names the first
        // missing view; a found back button with a missing scroller reports loggerScrollContainer.
        var viewId = R.id.logger_back_btn
        val backBtn = ViewBindings.findChildViewById<CardView>(root, viewId)
        if (backBtn != null) {
            val layout = root as ConstraintLayout
            viewId = R.id.loggerScrollContainer
            val scroller = ViewBindings.findChildViewById<NestedScrollView>(root, viewId)
            if (scroller != null) {
                viewId = R.id.loggerTextView
                val textView = ViewBindings.findChildViewById<TextView>(root, viewId)
                if (textView != null) {
                    return LoggerBinding(layout, backBtn, textView)
                }
            }
        }

        val resName = root.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resName")
    }

    override fun getViewModelClass(): Class<*> {
        return PaymentViewModel2::class.java
    }

    override fun setupClickListeners() {
        // Throws if called before the binding exists.
        val b = binding ?: throw Errors.notInitialized
        b.loggerBackBtn.setOnClickListener { view ->
            onBackClick(view)
        }
    }

    override fun restoreState() {
        val container: DiContainer? = AppContainer.instance
        // Without a container, the existing factory is kept.
        if (container != null) {
            viewModelFactory = container.module.provideViewModelFactory()
        }
    }

    override fun observeFlows() {
        val flow = viewModel.logsState.H()
        val state = Lifecycle.State.STARTED
        // Launched in lifecycleScope, so it ends with the fragment; collection itself is active
        // only while STARTED.
        lifecycleScope.launch {
            val collector = LifecycleCollector(this@LoggerFragment, state, flow, this@LoggerFragment)
            collector.invoke()
        }
    }

    companion object {
        const val ZERO = 0
    }
}
