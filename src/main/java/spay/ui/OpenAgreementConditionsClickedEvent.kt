/*
 * Event carrying a clicked agreement condition's index and its URI string.
 */
package spay.ui

data class OpenAgreementConditionsClickedEvent(val index: Int, val uri: String) : UiEvent()
