/*
 * Gson model of the documents list reply, extending the shared payload/error response; groups is a
 * list of lists, each inner list one group of items, and either level may be null.
 */
package ru.belnolor.documents.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

internal data class DocumentsResponse(
    @SerializedName("groups") val groups: List<List<DocumentItem>>?,
) : PayloadErrorResponse() {

    /**
     * Every field is nullable with a null default, so a key missing from the JSON leaves null.
     */
    data class DocumentItem(
        @SerializedName(value = "title") var title: String? = null,
        @SerializedName(value = "subtitle") var subtitle: String? = null,
        @SerializedName(value = "additionalTitle") var additionalTitle: String? = null,
        @SerializedName(value = "action") var action: ActionDto? = null,
        @SerializedName(value = "analyticsEventsWithParameters")
        var analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>? = null,
    )
}
