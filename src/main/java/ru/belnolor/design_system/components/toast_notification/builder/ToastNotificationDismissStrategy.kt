package ru.belnolor.design_system.components.toast_notification.builder

/**
 * Ways a toast can be dismissed; a toast may combine any of them.
 */
enum class ToastNotificationDismissStrategy {

    /**
     * Стратегия по таймеру. Исчезнет по завершению времени [ToastNotificationUiData.autoDismissDelay]
     */
    TIMER,

    /**
     * Стратегия по свайпу. Исчезнет при свайпе
     */
    SWIPE,

    /**
     * Стратегия по клику. Исчезнет при клике
     */
    CLICK;

    companion object {
        /**
         * Ready-made combinations to pass as dismiss strategies.
         */
        val all = listOf(TIMER, SWIPE, CLICK)
        val timerAndSwipe = listOf(TIMER, SWIPE)
        val swipeAndClick = listOf(SWIPE, CLICK)
        private val swipeAndClickStrategies = listOf(SWIPE, CLICK)
    }
}
