/*
 * Shows a suspend screen whose background colour, icon, HTML title and subtitle, and action list
 * all come from SuspendViewModel state. The view model's commands show errors as a bottom sheet
 * through the error plugin. The work is split across BaseFragment hooks: onBeforeViewRestore sets
 * up insets and listeners, onViewRestore subscribes to state and commands, and onFirstViewRestore
 * calls onInit on the view model.
 */
package ru.belnolor.registration.ui.suspend

import android.text.method.LinkMovementMethod
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.registration.R
import ru.belnolor.registration.presentation.suspend.SuspendViewCommand
import ru.belnolor.registration.presentation.suspend.SuspendViewModel
import ru.belnolor.registration.databinding.FragmentSuspendBinding
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.image_loader.ImageLoader

class SuspendFragment : BaseFragment(R.layout.m) {

    private val viewBinding by viewBinding(FragmentSuspendBinding::bind)
    private val viewModel by viewModel<SuspendViewModel>()
    private val imageLoader by inject<ImageLoader>()

    private val contentInsetPlugin by lazy { ContentInsetScreenPlugin() }
    /**
     * The context is passed as a lambda, so the plugin reads the fragment's context when it runs
     * rather than at creation.
     */
    private val errorPlugin by lazy {
        ErrorScreenPlugin(style = DialogStyle.Sheet) { context }
    }
    /**
     * Building this list at construction reads both lazy properties, so both plugins are created
     * together with the fragment.
     */
    override val plugins: List<ScreenPlugin> = listOf(errorPlugin, contentInsetPlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        viewBinding.apply {
            // State and commands are tied to viewLifecycleOwner rather than the fragment, so
            // subscriptions follow the view's lifetime.
            viewModel.getViewState().observeNotNull(viewLifecycleOwner) {
                container.setBackgroundColor(it.background)
                imageLoader.load(iconView, it.iconUrl)
                // Title and subtitle text are parsed from HTML before being shown.
                titleText.setTextOrHide(it.title.fromHtmlString())
                subtitleText.setTextOrHide(it.subTitle.fromHtmlString())
                actionsView.submitItems(it.actions)
            }
            viewModel.getCommandEvent().observeNotNull(viewLifecycleOwner) { command ->
                when (command) {
                    is SuspendViewCommand.ShowError -> {
                        // The command carries both the error and the callback for its action
                        // button.
                        errorPlugin.showError(command.uiError, command.onActionClick)
                    }
                }
            }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // Only top insets are applied, and only to the scroll view.
        contentInsetPlugin.attachContentView(viewBinding.scrollView).enableTopInsetsOnly()

        viewBinding.apply {
            actionsView.setOnActionClickListener(viewModel::onActionClick)
            // LinkMovementMethod makes links in the HTML title clickable; the subtitle is not
            // given it.
            titleText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        /**
         * Takes no arguments, so all screen content comes from the view model.
         */
        fun newInstance(): Fragment {
            return SuspendFragment()
        }
    }
}
