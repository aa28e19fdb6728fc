/*
 * Joins the support, rent feedback and deeplink helpdesk contracts into one interface for a single
 * shared implementation.
 */
package ru.belnolor.app.routing

import ru.belnolor.deeplink.navigation.starter.HelpdeskFromDeeplinkStarter
import ru.belnolor.rent_feedback.navigation.starter.HelpdeskFromRentFeedbackStarter
import ru.belnolor.support.navigation.starter.HelpdeskFromSupportStarter

interface HelpdeskStarter : HelpdeskFromSupportStarter, HelpdeskFromRentFeedbackStarter, HelpdeskFromDeeplinkStarter
