/*
 * Hosts the account merge screen and wires error, router and content-inset plugins around a
 * ListActionsView placed in the actions container. Each view state from the view model's flow is
 * rendered into the header views, the button list and the lock loader. ShowError commands go to
 * the error plugin, and button clicks are forwarded to the view model as their ClickData. onCreate
 * registers the observers and the click listener before it calls viewModel.onInit, so anything
 * that init emits already has receivers.
 */
package ru.belnolor.account_merge.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.account_merge.R
import ru.belnolor.account_merge.databinding.ActivityMergeAccountBinding
import ru.belnolor.account_merge.di.MergeAccountFeatureModule
import ru.belnolor.account_merge.navigation.MergeAccountPath
import ru.belnolor.account_merge.navigation.MergeAccountRouter
import ru.belnolor.account_merge.presentation.MergeAccountViewCommand
import ru.belnolor.account_merge.presentation.MergeAccountViewModel
import ru.belnolor.account_merge.presentation.MergeAccountsViewState
import ru.belnolor.account_merge.presentation.data.MergeAccountsUiData
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.actions_group.ActionsView
import ru.belnolor.components.view.actions_group.ListActionsView
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData

class MergeAccountActivity : DeliBaseActivity(R.layout.activity_merge_account) {

    private val viewBinding by viewBinding(ActivityMergeAccountBinding::bind)

    private val actionsView: ActionsView by lazy {
        createActionsView()
    }

    private val routerPlugin: RouterScreenPlugin<*> by lazy {
        createRouterPlugin()
    }
    private val errorPlugin: ErrorScreenPlugin by lazy {
        createErrorPlugin()
    }
    private val contentInsetPlugin: ContentInsetScreenPlugin by lazy {
        createContentInsetPlugin()
    }

    /**
     * Building this list reads all three lazy plugins, so they are created while the activity is
     * constructed. The same instances are used later in onCreate and handleCommand.
     */
    override val plugins: List<ScreenPlugin> = listOf(
        errorPlugin,
        routerPlugin,
        contentInsetPlugin,
    )

    /**
     * The feature module is created with a provider that returns this activity.
     */
    override val modules = listOf(
        MergeAccountFeatureModule.createModule { this },
    )

    private val viewModel by viewModel<MergeAccountViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The inset plugin gets the actions container as its content view, with only bottom insets
        // enabled.
        contentInsetPlugin.attachContentView(
            contentViewGroup = viewBinding.actionsContainer,
        ).enableBottomInsetsOnly()

        viewModel.viewState.observeFlow(this, ::renderState)
        viewModel.commands.observeNotNull(this, ::handleCommand)

        // Clearing the container first leaves actionsView as its only child.
        viewBinding.actionsContainer.run {
            removeAllViews()
            addView(actionsView)
            actionsView.setOnActionClickListener { handleActionClick(it) }
        }

        viewModel.onInit()
    }

    /**
     * With data, this binds the icon, texts and buttons. With null, it hides the header views and
     * clears the buttons.
     */
    private fun render(screenUiData: MergeAccountsUiData?, isEnabledLockLoader: Boolean) {
        viewBinding.run {
            screenUiData?.let {
                iconImageView.bindIcon(it.iconUrl)
                titleTextView.bindText(it.title)
                subtitleTextView.bindText(it.subtitle)
                actionsView.submitItems(it.buttonsUiData)
            } ?: run {
                iconImageView.setVisible(false)
                titleTextView.setVisible(false)
                subtitleTextView.setVisible(false)
                actionsView.submitItems(emptyList())
            }

            // The loader's visibility is applied in both branches, whether or not screen data is
            // present.
            lockLoader.setVisible(isEnabledLockLoader)
        }
    }

    private fun createActionsView(): ListActionsView {
        return ListActionsView(context = this)
    }

    private fun createContentInsetPlugin(): ContentInsetScreenPlugin {
        return ContentInsetScreenPlugin()
    }

    private fun createErrorPlugin(): ErrorScreenPlugin {
        return ErrorScreenPlugin(contextProvider = { this@MergeAccountActivity })
    }

    private fun renderState(viewState: MergeAccountsViewState) {
        render(viewState.screenUiData, viewState.isEnabledLockLoader)
    }

    /**
     * Only ShowError is handled here, and other commands pass through with no effect. The
     * command's onActionClick becomes the error dialog's OK callback.
     */
    private fun handleCommand(viewCommand: MergeAccountViewCommand) {
        if (viewCommand is MergeAccountViewCommand.ShowError) {
            errorPlugin.showError(
                uiError = viewCommand.uiError,
                onActionOkClick = viewCommand.onActionClick,
            )
        }
    }

    /**
     * The ClickData carries the button id and its action payload, as built by
     * MergeAccountUiDataMapper.
     */
    private fun handleActionClick(clickData: ClickData) {
        viewModel.onClick(clickData = clickData)
    }

    // region routing
    private fun createRouterPlugin(): RouterScreenPlugin<*> {
        // The dispatcher and router are supplied as lambdas, so each call to a provider resolves
        // them from Koin again.
        return RouterScreenPlugin(
            pathDispatcherProvider = { createPathDispatcher() },
            routerProvider = { createRouter() },
        )
    }

    private fun createPathDispatcher(): PathDispatcher<MergeAccountPath> {
        // The dispatcher is looked up with a type qualifier on MergeAccountPath, so its Koin
        // definition must be registered under that qualifier.
        return get(qualifier = TypeQualifier(MergeAccountPath::class))
    }

    /**
     * MergeAccountRouter is resolved and returned as Router<MergeAccountPath>, so it must
     * implement that type.
     */
    private fun createRouter(): Router<MergeAccountPath> {
        return get<MergeAccountRouter>()
    }
    // endregion

    companion object {
        /**
         * Builds an explicit intent with no extras, so the screen receives no arguments through
         * it.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, MergeAccountActivity::class.java)
        }
    }
}
