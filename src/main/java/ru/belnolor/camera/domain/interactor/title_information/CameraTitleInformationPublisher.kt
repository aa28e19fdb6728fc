/*
 * Write side of the camera title, and null is allowed.
 */
package ru.belnolor.camera.domain.interactor.title_information

interface CameraTitleInformationPublisher {

    fun publishTitle(text: CharSequence?)
}
