/*
 * One-shot commands from the widget view model; ShowRateApp asks the view to show app rating.
 */
package ru.belnolor.feedback_rate.presentation.widget

sealed class FeedbackRateWidgetViewCommand {

    object ShowRateApp : FeedbackRateWidgetViewCommand()
}
