/*
 * Declares two operations: applying a questionnaire to the implementer, and returning a
 * transformed questionnaire.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire

internal interface Updatable {
    fun updateQuestionnaire(questionnaire: Questionnaire)
    fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire
}
