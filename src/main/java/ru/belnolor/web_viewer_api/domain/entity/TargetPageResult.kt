/*
 * Target page outcome: closed, error or success. Only Success exposes its query parameters, yet
 * every field counts in equality.
 */
package ru.belnolor.web_viewer_api.domain.entity

sealed interface TargetPageResult {
    data object Closed : TargetPageResult
    data class Error(private val baseUrl: String, private val queryParams: Map<String, String>) : TargetPageResult
    data class Success(private val baseUrl: String, val queryParams: Map<String, String>) : TargetPageResult
}
