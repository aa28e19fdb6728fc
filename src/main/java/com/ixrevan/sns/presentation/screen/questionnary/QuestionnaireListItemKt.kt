/*
 * Lets any row call validateValue on its wrapped Item with the given context and a value that may
 * be null.
 */
package com.ixrevan.sns.presentation.screen.questionnary

import android.content.Context
import com.ixrevan.sns.core.data.source.applicant.remote.validateValue

internal fun QuestionnaireListItem.toLocalizedString(
    context: Context,
    value: String?
) = item.validateValue(context = context, fieldValue = value)
