package ru.belnolor.faq.navigation

import java.io.Serializable

/**
 * Where FAQ opens: the categories list, or one article by its id.
 */
sealed class FaqStartParam : Serializable {

    data object Faq : FaqStartParam()

    data class Article(val id: String) : FaqStartParam()
}
