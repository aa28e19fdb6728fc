/*
 * Holds an applicant's document together with its optional type, country, seed and image
 * identifiers, with hand-written value equality so two instances match field by field.
 */
package com.ixrevan.sns.core.data.model

class MRTDDocument(
    val applicantId: String,
    val document: Document,
    val idDocType: String?,
    val country: String?,
    val mrtdSeed: String?,
    val imageId: String?
) {
    /**
     * Compares the same six fields that hashCode hashes, so equal objects always produce equal
     * hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MRTDDocument) return false

        if (applicantId != other.applicantId) return false
        if (document != other.document) return false
        if (idDocType != other.idDocType) return false
        if (country != other.country) return false
        if (mrtdSeed != other.mrtdSeed) return false
        if (imageId != other.imageId) return false

        return true
    }

    override fun hashCode(): Int {
        // Each nullable field adds 0 when null, and each step multiplies the running result by 31
        // before adding the next field.
        var result = applicantId.hashCode()
        result = 31 * result + document.hashCode()
        result = 31 * result + (idDocType?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (mrtdSeed?.hashCode() ?: 0)
        result = 31 * result + (imageId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MRTDDocument(applicantId=$applicantId, document=$document, idDocType=$idDocType, country=$country, mrtdSeed=$mrtdSeed, imageId=$imageId)"
    }

}
