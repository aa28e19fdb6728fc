/*
 * Joins the problems and review flows' camera entry contracts so both open the same camera host.
 */
package ru.belnolor.app.routing

import ru.belnolor.review.navigation.builder.ReviewCameraFromReviewStarter
import ru.belnolor.review_problems.navigation.starter.ReviewCameraFromProblemsStarter

interface ReviewCameraStarter : ReviewCameraFromProblemsStarter, ReviewCameraFromReviewStarter
