/*
 * Exposes the problems-flow route to the review comment screen as one app type.
 */
package ru.belnolor.app.routing

import ru.belnolor.review_problems.navigation.starter.ReviewCommentFromProblemsStarter

interface ReviewCommentStarter : ReviewCommentFromProblemsStarter
