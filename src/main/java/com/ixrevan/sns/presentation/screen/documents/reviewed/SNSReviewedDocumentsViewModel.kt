/*
 * Turns the applicant's review outcome and document list into screen state for a
 * reviewed-documents list: text resource ids for title, subtitle, description, details and hint, a
 * step icon paired with its state, a moderation comment, and whether document actions show. All of
 * this is written by refreshState, which runs the base refresh and then picks one branch in
 * priority order: final rejection, green, retry required, and otherwise a summary drawn from the
 * documents themselves. Texts a branch clears are set to 0. openDocument passes on only documents
 * that are rejected or not yet submitted.
 */
package com.ixrevan.sns.presentation.screen.documents.reviewed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.presentation.base.Event
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.presentation.screen.documents.SNSBaseListDocumentsViewModel
import timber.log.Timber

class SNSReviewedDocumentsViewModel : SNSBaseListDocumentsViewModel() {

    private val _titleRes = MutableLiveData<Int>()
    private val _subtitleRes = MutableLiveData<Int>()
    private val _descriptionRes = MutableLiveData<Int>()
    /**
     * First value is a drawable id, or 0 when no icon is set; second is the matching step state.
     */
    private val _stepState = MutableLiveData<Pair<Int, SNSStepState>>()
    private val _comment = MutableLiveData<String>()
    /**
     * Details and hint are public and mutable, and refreshState sets them only in some branches,
     * so they can keep a value from an earlier call.
     */
    val detailsRes = MutableLiveData<Int>()
    val hintRes = MutableLiveData<Int>()

    val titleRes: LiveData<Int>
        get() = _titleRes
    val subtitleRes: LiveData<Int>
        get() = _subtitleRes
    val descriptionRes: LiveData<Int>
        get() = _descriptionRes
    val stepState: LiveData<Pair<Int, SNSStepState>>
        get() = _stepState
    val comment: LiveData<String>
        get() = _comment

    init {
        Timber.j("ReviewedDocumentsViewModel is created")
        // Gives observers an initial step state before the first refreshState.
        _stepState.setValue(Pair(0, SNSStepState.INIT))
    }

    override fun openDocument(document: Document) {
        // A submitted document that is not rejected emits no event; a rejected one opens even if
        // it is submitted.
        if (document.isRejected || !document.isSubmitted)
            openDocumentEvent.setValue(Event(document))
    }

    override fun refreshState() {
        // The base refresh runs before the branches below read applicantData and documentsData.
        super.refreshState()

        // Throws if applicantData has no value, so refreshState needs applicant data to be loaded
        // first; the lambda name shadows the property, which is why the comments below use
        // this.applicantData.
        applicantData.value!!.let { applicantData ->
            when {
                // Branches are tested in order, so final rejection wins even if isGreen also
                // holds.
                applicantData.isFinallyRejected -> {
                    _titleRes.setValue(0)
                    _subtitleRes.setValue(0)
                    actionsVisible.setValue(false)
                    _stepState.setValue(Pair(R.drawable.ic_rejected, SNSStepState.REJECTED))
                    detailsRes.setValue(R.string.finally_rejected_details)
                    _descriptionRes.setValue(R.string.finally_rejected_description)
                    // A missing review, result or comment becomes an empty string.
                    _comment.setValue(this.applicantData.value?.review?.result?.moderationComment ?: "")
                }
                applicantData.isGreen -> {
                    _titleRes.setValue(0)
                    _subtitleRes.setValue(0)
                    actionsVisible.setValue(false)
                    _stepState.setValue(Pair(R.drawable.ic_approved, SNSStepState.APPROVED))
                    detailsRes.setValue(R.string.approved_title)
                    hintRes.setValue(R.string.approved_subtitle)
                    _descriptionRes.setValue(R.string.approved_description)
                }
                applicantData.isRetryRequired -> {
                    // A retry is required although every document is approved:
                    // show the moderation comment instead of the document actions
                    val allDocumentsAreApproved = documentsData.value?.all { it.isApproved } == true
                    actionsVisible.setValue(!allDocumentsAreApproved)
                    _stepState.setValue(
                        if (allDocumentsAreApproved) {
                            Pair(R.drawable.ic_rejected, SNSStepState.REJECTED)
                        } else {
                            Pair(0, SNSStepState.INIT)
                        }
                    )
                    if (allDocumentsAreApproved) {
                        _comment.setValue(this.applicantData.value?.review?.result?.moderationComment ?: "")
                        hintRes.setValue(R.string.retry_subtitle)
                        detailsRes.setValue(R.string.retry_title)
                        _titleRes.setValue(0)
                        _subtitleRes.setValue(0)
                    } else {
                        _titleRes.setValue(R.string.retry_title)
                        _subtitleRes.setValue(R.string.retry_subtitle)
                        detailsRes.setValue(0)
                        hintRes.setValue(0)
                    }
                    _descriptionRes.setValue(R.string.retry_description)
                }
                else -> {
                    actionsVisible.setValue(true)
                    _stepState.setValue(Pair(0, SNSStepState.INIT))

                    // Throws if documentsData has no value yet.
                    documentsData.value!!.apply {
                        val (title, subtitle, description) = when {
                            // Examples: [] or [approved, approved] gives approved texts,
                            // [approved, rejected] gives retry texts, and [approved, pending]
                            // falls through to zeros.
                            isEmpty() ||
                            all { it.isApproved } -> {
                                Triple(R.string.approved_title, R.string.approved_subtitle, R.string.approved_description)
                            }
                            any { it.isRejected } -> {
                                Triple(R.string.retry_title, R.string.retry_subtitle, R.string.retry_description)
                            }
                            else -> {
                                // Neither all approved nor any rejected, so all three texts are
                                // cleared.
                                Triple(0, 0, 0)
                            }
                        }
                        _titleRes.setValue(title)
                        _subtitleRes.setValue(subtitle)
                        _descriptionRes.setValue(description)
                    }
                }
            }
        }
    }
}
