/*
 * Reuses the base list documents view model unchanged, adding only a call made when an instance is
 * created.
 */
package com.ixrevan.sns.presentation.screen.documents.reviewing

import com.ixrevan.sns.presentation.screen.documents.SNSBaseListDocumentsViewModel
import timber.log.Timber

class SNSReviewingDocumentsViewModel : SNSBaseListDocumentsViewModel() {

    init {
        Timber.j("ReviewingDocumentsViewModel is created")
    }
}
