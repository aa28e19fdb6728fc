/*
 * Read side of the camera title, exposed as a flow.
 */
package ru.belnolor.camera.domain.interactor.title_information

import kotlinx.coroutines.flow.Flow

interface CameraTitleInformationObserver {

    val data: Flow<CharSequence?>
}
