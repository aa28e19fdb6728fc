package ru.belnolor.settings.domain.interactor.settings

/**
 * Необходимо ли показывать спринтер Автоматическое удержание
 */
interface IsNeedShowAutoFixHoldInteractor {

}
