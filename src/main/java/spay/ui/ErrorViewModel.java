/*
 * View model for the error screen that logs an analytics event when the screen appears.
 */
package spay.ui;

import kotlin.Unit;

public final class ErrorViewModel extends BaseScreenViewModel {
    public ErrorViewModel(ClickstreamAnalytics clickstreamAnalytics, AnalyticsSession analyticsSession, SessionStore sessionStore) {
        super(clickstreamAnalytics, analyticsSession, sessionStore);
    }

    @Override
    public final Unit handleAction(ScreenAction action) {
        // ViewAppeared is consumed here and not passed to the base class; every other action goes
        // to super.
        if (action instanceof ViewAppeared) {
            BaseScreenViewModel.logEvent(this, ClickstreamEvent.LC_STATUS_ERROR_VIEW_APPEARED);
            return Unit.INSTANCE;
        }
        return super.handleAction(action);
    }
}
