package ru.belnolor.language.domain.entity

import java.util.Locale

/**
 * Поддерживаемые языки
 * */
sealed class AppLanguage(val locale: Locale) {

    data object Ru : AppLanguage(RU_LOCALE)
    data object En : AppLanguage(EN_LOCALE)
    data object Kz : AppLanguage(KZ_LOCALE)

    /** A language the app has no translation for; it keeps the locale it was read from. */
    data class Unsupported(val unsupportedLocale: Locale) : AppLanguage(unsupportedLocale)

    companion object {

        /**
         * Matching elsewhere uses only the language part, so "kk" identifies Kz regardless of
         * country.
         */
        private val RU_LOCALE = Locale("ru", "RU")
        private val EN_LOCALE = Locale("en", "US")
        private val KZ_LOCALE = Locale("kk", "KZ")

        /** The supported language with the locale's language code, else [Unsupported]. */
        fun fromLocale(locale: Locale): AppLanguage =
            listOf(Ru, En, Kz).firstOrNull { it.locale.language == locale.language }
                ?: Unsupported(locale)
    }
}
