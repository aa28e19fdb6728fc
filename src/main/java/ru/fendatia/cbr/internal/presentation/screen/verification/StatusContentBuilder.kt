/*
 * Builds the verification status shown for the current applicant. A complete applicant or a
 * complete step gets the view model's own status. Otherwise the code builds a content status from
 * localized strings and the applicant's documents, each turned into an adapter item.
 */
package ru.fendatia.cbr.internal.presentation.screen.verification

import ru.fendatia.cbr.internal.core.data.model.ApplicantStatus
import ru.fendatia.cbr.internal.core.presentation.helper.FieldHelper
import ru.fendatia.cbr.internal.core.presentation.helper.FieldMapper

internal class StatusContentBuilder(
    private val fieldHelper: FieldHelper,
    private val viewModel: VerificationViewModel
) {
    suspend operator fun invoke(status: VerificationStatus): VerificationStatus {
        // The || stops early, so isStepComplete is only asked when the applicant itself is not
        // complete.
        if (fieldHelper.applicant().isComplete() || viewModel.isStepComplete(fieldHelper)) {
            return viewModel.buildStatus()
        }
        // Incomplete applicant: list the documents that still have to be submitted
        val title = viewModel.getString("sns_status_INCOMPLETE_title")
        val subtitle = viewModel.getString("sns_status_INCOMPLETE_subtitle")
        val footer = viewModel.getString("sns_status_INCOMPLETE_footerHtml")
        // Each document is mapped with ApplicantStatus.Submitting whatever the applicant's real
        // status is, so the items render in their submitting form.
        val documents = viewModel.getDocuments(fieldHelper.config(), fieldHelper.applicant()).map {
            FieldMapper.mapDocument(
                fieldHelper = viewModel.itemHelper(),
                document = it,
                applicantStatus = ApplicantStatus.Submitting,
                helper = fieldHelper
            )
        }
        val buttonText = viewModel.getString("sns_status_INITIAL_action_continue")

        // The arguments follow the ContentStatus constructor order: title, subtitle, footer,
        // document items, then button text.
        return VerificationStatus.ContentStatus(title, subtitle, footer, documents, buttonText)
    }
}
