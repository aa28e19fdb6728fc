package ru.belnolor.language.domain.entity

import java.util.Locale

/**
 * Поддерживаемые языки
 * */
sealed class AppLanguage(val locale: Locale) {

    data object Ru : AppLanguage(RU_LOCALE)
    data object En : AppLanguage(EN_LOCALE)
    data object Kz : AppLanguage(KZ_LOCALE)

    companion object {

        /**
         * Matching elsewhere uses only the language part, so "kk" identifies Kz regardless of
         * country.
         */
        private val RU_LOCALE = Locale("ru", "RU")
        private val EN_LOCALE = Locale("en", "US")
        private val KZ_LOCALE = Locale("kk", "KZ")
    }
}
