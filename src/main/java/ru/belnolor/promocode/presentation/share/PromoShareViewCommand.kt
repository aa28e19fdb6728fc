package ru.belnolor.promocode.presentation.share

/**
 * One-shot commands of the share screen: Share hands the text with the user's code to the system
 * share sheet.
 */
sealed class PromoShareViewCommand {

    data class Share(val content: String) : PromoShareViewCommand()
}
