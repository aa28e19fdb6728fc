/*
 * Declares an empty marker interface with no members to implement.
 */
package ru.belnolor.feedback.navigation.starter

public interface FeedbackRateRentStarter
