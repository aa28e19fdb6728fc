/*
 * Flattens LogParams into a map with fixed string keys, one per field; null fields stay in the map
 * as null values.
 */
package com.ixrevan.sns.core.data.model

fun LogParams.toMap(): Map<String, Any?> {
    return mapOf(
        "errorType" to errorType,
        "location" to location,
        "externalUserId" to externalUserId,
        "fileName" to fileName,
        "applicantId" to applicantId,

        "message" to message,
        "kind" to kind,
        "stacktrace" to stacktrace
    )
}
