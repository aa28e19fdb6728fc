/*
 * Parcelable description of one applicant data source: its id, document type, confirmation type
 * and field tags, all nullable.
 */
package ru.fendatia.cbr.internal.core.data.model

import kotlinx.parcelize.Parcelize
import android.os.Parcelable
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.ConfirmationType

@Parcelize
internal data class ApplicantDataSource(
    val sourceId: String?,
    val docType: String?,
    val confirmationType: ConfirmationType?,
    val fields: List<FieldTag>?,
): Parcelable
