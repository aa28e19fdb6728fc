/*
 * Declares the fixed set of feature toggles as singleton objects of a sealed hierarchy built on
 * FeatureToggle. Each object passes four constructor values: an id string, a description in
 * Russian, a default Boolean and an isApiFeature flag. The id, default and description go on to
 * FeatureToggle, while default and isApiFeature are also kept as properties here. The companion's
 * allFeatures collects the objects into one list so they can be walked together. The extensions in
 * FeatureKt derive each toggle's api and local key names from its id.
 */
package ru.belnolor.feature_toggle.domain.entity

import ru.belnolor.feature_toggle.FeatureToggle

/**
 * This class takes its parameters as id, description, default, isApiFeature, but the superclass
 * gets them as id, default, description. The positional arguments in each object below must follow
 * this class's order; swapping description and default would not compile because their types
 * differ.
 */
sealed class Feature(
    id: String,
    description: String,
    val default: Boolean,
    val isApiFeature: Boolean
) : FeatureToggle(id, default, description) {
    /**
     * Like most entries, this defaults to false and is marked as an api feature. Through the
     * FeatureKt extensions its id gives the keys isBleCarDistanceEnabled_api and
     * isBleCarDistanceEnabled_local.
     */
    object BleCarDistance : Feature(
        "isBleCarDistanceEnabled",
        "Проверка расстояния от авто через BLE",
        false,
        true
    )

    object BleRentFinish : Feature(
        "isBleRentFinishEnabled",
        "Завершение аренды после поездки через BLE",
        false,
        true
    )

    object BleRentInspection : Feature(
        "isBleRentInspectionEnabled",
        "Завершение аренды во время осмотра авто через BLE",
        false,
        true
    )

    object BleRentStart : Feature(
        "isBleRentStartEnabled",
        "Завершение аренды после поездки через BLE",
        false,
        true
    )

    object BleRide : Feature(
        "isBleRideEnabled",
        "Закрытие и открытие авто по BLE",
        false,
        true
    )

    object OfflineMode : Feature(
        "isOfflineModeEnabled",
        "Режим работы офлайн",
        false,
        true
    )

    object ChallengeShaker : Feature(
        "isShakerEnabled",
        "Доступность шейкера",
        false,
        true
    )

    object RadarBff : Feature(
        "isRadarBffEnabled",
        "Использование радара через BFF или mAPI",
        false,
        true
    )

    /**
     * One of four entries whose default is true, with AppSafetyChecker, GzipRequests and
     * AddLocationHeader; this one sets isApiFeature to false.
     */
    object ShowInAppStories : Feature(
        "isInAppStoriesEnabled",
        "Включить инициализацию SDK для отображения InAppStories",
        true,
        false
    )

    /**
     * Of the four entries that default to true, this is the only one that is also an api feature.
     */
    object AppSafetyChecker : Feature(
        "isAppInSafeCheckerEnabled",
        "Включение проверки безопасности (например Root прав)",
        true,
        true
    )

    object CarsDemand : Feature(
        "isCarsDemandEnabled",
        "Плашка повышенный/пониженный спрос на авто рядом с пользователем",
        false,
        true
    )

    object SubscriptionBff : Feature(
        "isSubscriptionBffEnabled",
        "Обновление экрана подписки",
        false,
        true
    )

    object MapBonusSwitcher : Feature(
        "isMapBonusSwitcherEnabled",
        "Добавить тогл списания бонусов на главную",
        false,
        true
    )

    object FosChat : Feature(
        "isNewFosEnabled",
        "Форма обратной связи",
        false,
        true
    )

    object NewFixTariff : Feature(
        "isFixV2Enabled",
        "Фикс 2.0",
        false,
        true
    )

    object PromoCodeBff : Feature(
        "isPromocodeBffEnabled",
        "Переезд промокодов на BFF [DEVMOB-5739]",
        false,
        true
    )

    object ResidencePermit : Feature(
        "isResidencePermitEnabled",
        "Скрыть выбор ВНЖ на регистрации",
        false,
        true
    )

    object LongRents : Feature(
        "isLongRentsEnabled",
        "Новый экран на котором можно арендовать тачку Надолго",
        false,
        true
    )

    object PromisedPayment : Feature(
        "isPromisedPaymentEnabled",
        "Услуга Обещанный платеж",
        false,
        true
    )

    /**
     * Ids are used exactly as written when keys are built, so changing this string would also
     * change the derived keys isCarPhotoMLCheck_api and isCarPhotoMLCheck_local.
     */
    object CarPhotoMLCheck : Feature(
        "isCarPhotoMLCheck",
        "Анализ фото при завершении аренды ML моделью",
        false,
        true
    )

    object NewParkingRequest : Feature(
        "isNewParkingRequestEnabled",
        "Обновленный экран указания точки завершения [PRODUCT-651]",
        false,
        true
    )

    //без api feature
    object FuelStation : Feature(
        "isShowNewFuelStationsAction",
        "Добавить кнопку в аренде для запуска нового флоу Заправок",
        false,
        false
    )

    object OpenInvoiceFromTrips : Feature(
        "openInvoiceFromTrips",
        "Открывать инвойс из истории поездок",
        false,
        false
    )

    object DesignTokens : Feature(
        "isDesignTokensEnabled",
        "Поддержка дизайн токенов",
        false,
        false
    )

    object ForceAppInUnsafe : Feature(
        "isForceAppInUnsafeEnabled",
        "Эмуляция наличия небезопасного режима",
        false,
        false
    )

    object NewMapStartScenario : Feature(
        "isNewMapStartScenarioEnabled",
        "Использовать новый сценарий блокирующих проверок на главном экране",
        false,
        false
    )

    object GzipRequests : Feature(
        "enableGzip",
        "Разрешить gzip сжатие запросов",
        true,
        false
    )

    object LeakCanary : Feature(
        "isLeakCanaryEnabled",
        "Включить LeakCanary",
        false,
        false
    )

    object AllowLocationEmulation : Feature(
        "allowLocationEmulation",
        "Разрешить эмуляцию местоположения",
        false,
        false
    )

    object AddLocationHeader : Feature(
        "addLocationHeader",
        "Передавать местоположение в header",
        true,
        false
    )

    /**
     * Unlike the objects just above it, this one and the two after it set isApiFeature to true.
     */
    object RentBanner : Feature(
        "isRentBannerEnabled",
        "Отображение баннеров в аренде",
        false,
        true
    )

    object RemoteMenu : Feature(
        "isRemoteMenuEnabled",
        "Пункты бокового меню с сервера",
        false,
        true
    )

    object IsNewSberSdkEnabled : Feature(
        "isNewSberSdkEnabled",
        "Оплата через новый SDK СберПэй",
        false,
        true
    )

    companion object {
        // The getter builds a new list on every access instead of storing one. It holds all 33
        // objects declared in this file, in an order that differs from their declaration order.
        // Nothing derives it from the sealed hierarchy, so a newly declared object is left out
        // until it is added here by hand.
        val allFeatures: List<Feature>
            get() = listOf(
                ChallengeShaker,
                OpenInvoiceFromTrips,
                AllowLocationEmulation,
                AddLocationHeader,
                GzipRequests,
                LeakCanary,
                FosChat,
                NewMapStartScenario,
                PromisedPayment,
                LongRents,
                DesignTokens,
                ResidencePermit,
                MapBonusSwitcher,
                BleRide,
                BleCarDistance,
                BleRentFinish,
                BleRentInspection,
                BleRentStart,
                OfflineMode,
                RadarBff,
                AppSafetyChecker,
                ForceAppInUnsafe,
                CarsDemand,
                SubscriptionBff,
                ShowInAppStories,
                NewFixTariff,
                NewParkingRequest,
                PromoCodeBff,
                RentBanner,
                CarPhotoMLCheck,
                FuelStation,
                RemoteMenu,
                IsNewSberSdkEnabled
            )
    }
}
