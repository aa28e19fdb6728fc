/*
 * Defines the fixed set of result messages for session ID operations: success states, validation
 * failures and a disabled feature.
 */
package sid.sdk.session.utils

/**
 * Each case is a singleton object, so callers can match cases with when and read the user-facing
 * text from message.
 */
internal sealed class SessionIDAnswers(val message: String) {
    object Started : SessionIDAnswers("ID успешно отправлен")
    object Stopped : SessionIDAnswers("ID успешно инвалидирован")

    object IDIsTooShort : SessionIDAnswers("ID не может быть пустым")
    object IDIsTooLong : SessionIDAnswers("ID не соответствует максимальной длинне")
    object IDIsNotValid : SessionIDAnswers("ID не соответствует необходимому содержанию")

    object FeatureIsDisabledNow : SessionIDAnswers("Сейчас функция недоступна или выключена")
}
