/*
 * Supplies target page outcomes as a Flow for collectors.
 */
package ru.belnolor.web_viewer_api.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.web_viewer_api.domain.entity.TargetPageResult

interface WebViewTargetPageObserver {

    fun observe(): Flow<TargetPageResult>
}
