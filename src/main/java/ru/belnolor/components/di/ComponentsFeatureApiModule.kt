/*
 * Collects the components feature's mappers, action handlers, dialog factories and UI helpers into
 * one Koin module, so that other code can obtain them by type instead of building them by hand.
 * The private extension adds every definition to a Module receiver, and buildModule wraps that
 * call in a fresh module that it returns. Nothing is built when the module is loaded; each object
 * is created the first time something resolves its type from the container. Definitions are
 * declared either as factories, which build a new instance on every lookup, or as singles, which
 * build one instance and then hand it out on every later lookup.
 */
package ru.belnolor.components.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import ru.belnolor.common.data.mapper.HeaderAdditionalDtoMapper
import ru.belnolor.common.data.mapper.TypedErrorDtoMapper
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.AmountDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.CenteredTextDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderAdditionalDtoMapperImpl
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.ModularErrorDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.SduiLabelDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.SpaceDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.data.mapper.TypedErrorDtoMapperImpl
import ru.belnolor.components.data.mapper.TypedIconDtoMapper
import ru.belnolor.components.data.mapper.UiItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
import ru.belnolor.components.dialog.UiBlocksDialogHelper
import ru.belnolor.components.images.ImagePickerListener
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.action.ControlUiActionHandler
import ru.belnolor.components.presentation.action.LegacyUiActionHandler
import ru.belnolor.components.presentation.dialog_factory.EndRentDialogFactory
import ru.belnolor.components.presentation.dialog_factory.InternetErrorDialogFactory
import ru.belnolor.components.presentation.mapper.ActionButtonStyleMapper
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiModuleMapper
import ru.belnolor.components.presentation.mapper.DialogActionsMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.HintUiDataMapper
import ru.belnolor.components.presentation.mapper.InfoTitleUiDataMapper
import ru.belnolor.components.presentation.mapper.InfoTopicUiDataMapper
import ru.belnolor.components.presentation.mapper.ModularErrorDialogMapper
import ru.belnolor.components.presentation.mapper.OldListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.SectionMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.components.presentation.mapper.UiItemsDataMapper
import ru.belnolor.components.presentation.mapper.distance.DistanceMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.item.AmountBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.item.CenteredTextBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.item.SpaceBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ChipsUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorStatesUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.FuelLevelUiMapper
import ru.belnolor.components.presentation.mapper.sdui.GradientMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper
import ru.belnolor.components.presentation.mapper.sdui.promo_banner.PromoBannerUiBlockMapper
import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.components.utils.system_bars.SystemBarsChanger
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper

/**
 * Holds no state of its own, so calling buildModule twice yields two separate Module objects with
 * the same definitions.
 */
object ComponentsFeatureApiModule {

    /**
     * Definitions are only registered here, not resolved, so their order in this body does not
     * matter; each dependency is looked up by type when its consumer is first created. Any type
     * requested through get() must be declared here or in another module loaded into the same
     * container, otherwise that lookup throws at that moment.
     */
    private fun Module.declareDefinitions() {
        // An explicit lambda with no arguments; the generic type argument is the key under which
        // callers look it up.
        factory<InfoTopicDtoMapper> { InfoTopicDtoMapper() }

        // These handlers and the processor are singles, so every consumer shares one instance, and
        // any factory-scoped dependency they take is built once and kept for their lifetime.
        singleOf(::LegacyUiActionHandler)
        singleOf(::ControlUiActionHandler)
        singleOf(::CommonActionProcessor)

        // factoryOf passes a constructor reference and lets Koin resolve each constructor
        // parameter by its type, so constructor changes need no edit here.
        factoryOf(::EndRentDialogFactory)
        factory<AmountDtoMapper> { AmountDtoMapper() }
        // A single declared between factories; whatever it depends on is captured at its first
        // creation and not rebuilt afterwards.
        singleOf(::PromoBannerUiBlockMapper)
        singleOf(::FuelLevelUiMapper)

        // Each get() is resolved from the type of the constructor parameter in that position, so
        // the nine calls must stay in step with the constructor's parameter count.
        factory<ModuleDtoMapper> { ModuleDtoMapper(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factoryOf(::BadgeDtoMapper)
        singleOf(::ButtonUiMapper)
        factoryOf(::ControlColorsDtoMapper)
        factoryOf(::ControlIconDtoMapper)
        factoryOf(::ControlToggleDtoMapper)
        factoryOf(::ListItemDtoMapper)
        factoryOf(::SduiLabelDtoMapper)
        // As with ModuleDtoMapper, each of the seven get() calls is typed by its position in the
        // constructor.
        factory<ActionDtoMapper> { ActionDtoMapper(get(), get(), get(), get(), get(), get(), get()) }
        factory<CenteredTextDtoMapper> { CenteredTextDtoMapper() }
        factory<SpaceDtoMapper> { SpaceDtoMapper() }
        factory<ButtonDtoMapper> { ButtonDtoMapper(get()) }
        factoryOf(::ControlActionDtoMapper)
        factory<SizeDtoMapper> { SizeDtoMapper() }
        factory<HeaderDtoMapper> { HeaderDtoMapper(get()) }
        factory<BackgroundDtoMapper> { BackgroundDtoMapper() }
        factory<UiItemDtoMapper> { UiItemDtoMapper(get(), get(), get()) }
        factory<DetailsDtoMapper> { DetailsDtoMapper(get(), get()) }
        factory<ToastNotificationInformationDtoMapper> { ToastNotificationInformationDtoMapper() }
        factory<ModularErrorDtoMapper> { ModularErrorDtoMapper(get(), get(), get(), get()) }
        factory<ToastNotificationDtoMapper> { ToastNotificationDtoMapper(get(), get(), get()) }
        // Registers the implementation under the HeaderAdditionalDtoMapper type only, so consumers
        // must ask for that type; a lookup by HeaderAdditionalDtoMapperImpl finds nothing.
        factory<HeaderAdditionalDtoMapper> { HeaderAdditionalDtoMapperImpl() }
        factoryOf(::ToastNotificationUiMapper)
        factoryOf(::ChipsUiMapper)
        factoryOf(::ListItemUiMapper)
        factoryOf(::ColorStatesUiMapper)
        factoryOf(::IconUiMapper)
        // Same pattern as the header mapper: the implementation is reachable through
        // TypedErrorDtoMapper, and its one constructor argument is resolved from the container.
        factory<TypedErrorDtoMapper> { TypedErrorDtoMapperImpl(get()) }
        factoryOf(::ListItemUiBlockMapper)
        factoryOf(::ComponentStateUiMapper)

        // Color, gradient, badge and button mappers are shared singles, so every consumer receives
        // the same instance.
        singleOf(::ColorMapper)
        singleOf(::GradientMapper)
        singleOf(::BadgeUiMapper)
        singleOf(::ButtonMapper)
        factoryOf(::TypedIconDtoMapper)

        factory<InfoTitleUiDataMapper> { InfoTitleUiDataMapper() }
        factory<InfoTopicUiDataMapper> { InfoTopicUiDataMapper() }
        factory<AmountBlockUiDataMapper> { AmountBlockUiDataMapper() }
        factory<SpaceBlockUiDataMapper> { SpaceBlockUiDataMapper(get()) }
        factory<CenteredTextBlockUiDataMapper> { CenteredTextBlockUiDataMapper() }
        // The dialog helper is a factory, so each class that depends on it receives its own
        // instance.
        factoryOf(::UiBlocksDialogHelper)
        factoryOf(::ModularErrorDialogMapper)
        factory<HintUiDataMapper> { HintUiDataMapper(get(), get()) }
        factory<UiItemsDataMapper> { UiItemsDataMapper(get(), get(), get()) }
        factoryOf(::FaqUiDataMapper)
        factoryOf(::BottomSheetHeaderUiDataMapper)
        factoryOf(::DialogActionsMapper)

        factoryOf(::ActionButtonStyleMapper)
        factory<ActionButtonUiBlockMapper> { ActionButtonUiBlockMapper(get(), get()) }
        factory<OldListItemUiBlockMapper> { OldListItemUiBlockMapper(get(), get(), get()) }
        factoryOf(::CommonUiBlockMapper)
        factoryOf(::CommonUiModuleMapper)
        factoryOf(::CommonDialogsUiMapper)
        factoryOf(::ErrorUiMapper)
        factoryOf(::SectionMapper)
        factoryOf(::ToolbarUiDataMapper)
        // These two mappers come from the design system package but are registered here, so
        // resolving them needs this module to be loaded.
        factoryOf(::TextAreaUiDataMapper)
        factoryOf(::TextInputUiDataMapper)
        factoryOf(::InternetErrorDialogFactory)
        factoryOf(::SystemBarsChanger)
        // The only single in this closing group; every class that depends on ImagePickerListener
        // shares one instance within a container.
        singleOf(::ImagePickerListener)
        factoryOf(::TimeMapper)
        factoryOf(::DistanceMapper)
    }

    /**
     * Returns a new module on each call; the caller is expected to load it into Koin before any of
     * these types are resolved.
     */
    fun buildModule(): Module {
        // createdAtStart = false keeps the singles lazy, so none of them is built when the
        // container starts; each is built on its first lookup.
        return module(createdAtStart = false) { declareDefinitions() }
    }
}
