package spay.ui

import spay.sdk.RedirectActivity

/**
 * Selects and executes the appropriate authentication handler from a list.
 *
 * Returns the first handled result among the handlers that match the activity. If no handler
 * processes the authentication, returns a new [NotHandledResult].
 */
class AuthHandlerSelector {

    /**
     * Finds and executes the first matching authentication handler that handles the authentication.
     *
     * Each handler in [handlers] whose [AuthHandler.matches] returns true is asked to handle the
     * activity via [AuthHandler.handle]. The first handled result is returned; a result that is not
     * handled moves the search on to the next handler.
     *
     * @param handlers the list of authentication handlers to check
     * @param activity the redirect activity containing authentication data
     * @return the first handled result, or a [NotHandledResult] if unhandled
     */
    suspend fun findHandler(handlers: List<AuthHandler>, activity: RedirectActivity): HandlerResult {
        // Handlers are tried in list order, so earlier entries take priority.
        for (handler in handlers) {
            if (handler.matches(activity)) {
                // Every handler is asked to authenticate for full emission.
                val result = handler.handle(activity, AuthPurpose.AUTH_FOR_FULL_EMISSION)
                if (result.isHandled()) return result
            }
        }
        // An empty list, or no handler that both matches and handles, ends here.
        return NotHandledResult()
    }
}
