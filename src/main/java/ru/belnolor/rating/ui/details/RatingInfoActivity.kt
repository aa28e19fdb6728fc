/*
 * Hosts a rating-details screen that shows its content through dialogs: a modal alert, and a
 * bottom sheet with a large set of item view delegates, spacing and step-divider decorators, and
 * back-stack support. A router plugin handles navigation. Start params built by createIntent are
 * read lazily and passed to the view model as Koin parameters. On create, the activity asks the
 * view model for the first dialog and then routes each command to the alert or sheet plugin.
 * Clicks inside the sheet call back into the view model, which answers with further commands;
 * reaching the end of the sheet's back stack calls onExitClick.
 */
package ru.belnolor.rating.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle

import org.koin.android.ext.android.inject
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.delegate.DividerViewDelegate
import ru.belnolor.components.view.delegate.PassiveActionViewDelegate
import ru.belnolor.components.view.delegate.SheetTitleViewDelegate
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.rating.R
import ru.belnolor.rating.di.RatingInfoFeatureModule
import ru.belnolor.rating.navigation.RatingInfoRouter
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.rating.navigation.path.RatingInfoPath
import ru.belnolor.rating.presentation.details.RatingInfoViewModel
import ru.belnolor.rating.presentation.details.data.RatingInfoViewCommand
import ru.belnolor.rating.ui.details.decorator.DetailStepDividerDecorator
import ru.belnolor.rating.ui.details.decorator.RatingInfoSpaceDecorator
import ru.belnolor.rating.ui.details.view.ChangeSectionNameViewDelegate
import ru.belnolor.rating.ui.details.view.ChangeWithdrawnItemViewDelegate
import ru.belnolor.rating.ui.details.view.DescriptionRangeViewDelegate
import ru.belnolor.rating.ui.details.view.DescriptionTopicViewDelegate
import ru.belnolor.rating.ui.details.view.DetailCarViewDelegate
import ru.belnolor.rating.ui.details.view.DetailCheckViewDelegate
import ru.belnolor.rating.ui.details.view.DetailDiscountViewDelegate
import ru.belnolor.rating.ui.details.view.DetailHeadViewDelegate
import ru.belnolor.rating.ui.details.view.DetailHintViewDelegate
import ru.belnolor.rating.ui.details.view.DetailStepViewDelegate
import ru.belnolor.rating.ui.details.view.DetailTextIconViewDelegate
import ru.belnolor.rating.ui.details.view.DetailTextViewDelegate
import ru.belnolor.rating.ui.details.view.DetailTopicViewDelegate
import ru.belnolor.rating.ui.details.view.DiscountInfoTitleViewDelegate
import ru.belnolor.rating.ui.details.view.RatingAchievementsViewDelegate
import ru.belnolor.rating.ui.view.DiscountItemViewDelegate
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.common.domain.entity.rating.Goal

/**
 * Extends the shared base activity with the rating info layout; modules and plugins are supplied
 * to it through the overridden properties.
 */
class RatingInfoActivity : DeliBaseActivity(R.layout.activity_rating_info) {
    /**
     * Lazy, so the params are resolved once and the same instance is shared by the view model
     * factory and onPreCreate.
     */
    private val startParams by lazy { getStartParams<RatingInfoStartParams>() }
    // вьюмодель зависит от параметров старта
    private val viewModel: RatingInfoViewModel by viewModel { parametersOf(startParams) }
    /**
     * Router comes from Koin and is only handed to the router plugin through its provider lambda.
     */
    private val router by inject<RatingInfoRouter>()

    /**
     * All three plugins are lazy, so one instance each is shared between the plugins list and the
     * command handling in onCreate.
     */
    private val alertPlugin by lazy { createAlertPlugin() }
    private val bottomDialogPlugin by lazy { createBottomDialogPlugin() }
    private val routerPlugin by lazy { createRouterPlugin() }

    /**
     * The feature module is built with a lambda that returns this activity, so its definitions can
     * reach the current screen.
     */
    override val modules: List<Module> = listOf(
        RatingInfoFeatureModule.createModule { this }
    )

    /**
     * Lists the alert, sheet and router plugins in that order.
     */
    override val plugins: List<ScreenPlugin> by lazy { listOf(alertPlugin, bottomDialogPlugin, routerPlugin) }

    override fun onPreCreate() {
        super.onPreCreate()
        // Writes the resolved params back into the activity's intent before onCreate, which also
        // forces the lazy startParams to resolve here.
        intent.putStartParams(startParams)
    }

    // переопределяем для подстраивания анимации
    override fun finish() {
        super.finish()
        // Called after super.finish(): enter animation 0 means none, and the exit uses the shared
        // core animation.
        overridePendingTransition(0, ru.belnolor.belnolor_core.R.anim.a)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The initial dialog is requested before the commands stream is observed with this
        // activity as owner.
        viewModel.showPayloadDialog()
        // ShowAlert and ShowBottomDialog both pass their items and click action to a plugin;
        // HideBottomDialog dismisses only the sheet, never the alert.
        viewModel.commands.observeNotNull(this) { command ->
            when (command) {
                is RatingInfoViewCommand.ShowAlert -> alertPlugin.showItems(command.uiItems, command.clickAction)
                is RatingInfoViewCommand.ShowBottomDialog -> bottomDialogPlugin.showItems(command.uiItems, command.clickAction)
                is RatingInfoViewCommand.HideBottomDialog -> bottomDialogPlugin.dismissDialog()
            }
        }
    }

    /**
     * The modal alert gets no view delegates or decorators, unlike the sheet plugin below, which
     * renders the rating detail items.
     */
    private fun createAlertPlugin() = DialogScreenPlugin(
        contextProvider = { this },
        style = DialogStyle.Modal
    )

    // плагин для показа деталей рейтинга в нижнем листе
    private fun createBottomDialogPlugin() = DialogScreenPlugin(
        contextProvider = { this },
        style = DialogStyle.Sheet,
        viewDelegates = listOf(
            DetailCarViewDelegate(),
            RatingAchievementsViewDelegate(onAchievementClick = { viewModel.showAchievement(it.payload) }),
            SheetTitleViewDelegate(),
            ChangeSectionNameViewDelegate(),
            ChangeWithdrawnItemViewDelegate(onItemClick = { (it as? Goal)?.let(viewModel::showGoal) }),
            DetailHeadViewDelegate(onMoreClick = { viewModel.showAlert(it) }),
            DetailCheckViewDelegate(),
            DetailTextIconViewDelegate(),
            DetailHintViewDelegate(),
            DetailDiscountViewDelegate(),
            DetailTopicViewDelegate(),
            DescriptionRangeViewDelegate(),
            DescriptionTopicViewDelegate(),
            DividerViewDelegate(),
            DetailStepViewDelegate(),
            DetailTextViewDelegate(),
            SpaceViewDelegate(),
            PassiveActionViewDelegate { viewModel.hideBottomDialog() },
            DiscountInfoTitleViewDelegate(),
            DiscountItemViewDelegate()
        ),
        viewDecorators = listOf(
            RatingInfoSpaceDecorator(this),
            DetailStepDividerDecorator(this)
        ),
        allowBackStack = true,
        onReachedStackEnd = { viewModel.onExitClick() }
    )

    /**
     * The path dispatcher is resolved from Koin only when the provider runs, selected by a type
     * qualifier on RatingInfoPath.
     */
    private fun createRouterPlugin() = RouterScreenPlugin(
        pathDispatcherProvider = { get<PathDispatcher<RatingInfoPath>>(TypeQualifier(RatingInfoPath::class)) },
        routerProvider = { router }
    )

    companion object {
        // Builds an explicit intent for this screen and attaches the params with putStartParams,
        // the counterpart of getStartParams used in startParams.
        fun createIntent(context: Context, params: RatingInfoStartParams): Intent =
            Intent(context, RatingInfoActivity::class.java).putStartParams(params)
    }
}
