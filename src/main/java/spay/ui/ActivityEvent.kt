package spay.ui

/**
 * What a screen asks of the SDK's activity.
 */
sealed class ActivityEvent {
    data object Finish : ActivityEvent()
}
