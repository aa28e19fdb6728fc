/*
 * Implements the feedback rate-rent starter contract without overriding anything, so it uses only
 * the contract's own members.
 */
package ru.belnolor.app.routing

import ru.belnolor.feedback.navigation.starter.FeedbackRateRentStarter

class FeedbackRateRentStarterImpl : FeedbackRateRentStarter
