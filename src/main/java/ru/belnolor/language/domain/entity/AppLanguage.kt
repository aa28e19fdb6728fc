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
    class Unsupported(locale: Locale) : AppLanguage(locale)

    companion object {

        /** The app language of [locale]'s language part ("kk-KZ" and "kk" are both Kz). */
        fun fromLocale(locale: Locale): AppLanguage = when (locale.language) {
            RU_LOCALE.language -> Ru
            EN_LOCALE.language -> En
            KZ_LOCALE.language -> Kz
            else -> Unsupported(locale)
        }

        /**
         * Matching elsewhere uses only the language part, so "kk" identifies Kz regardless of
         * country.
         */
        private val RU_LOCALE = Locale("ru", "RU")
        private val EN_LOCALE = Locale("en", "US")
        private val KZ_LOCALE = Locale("kk", "KZ")
    }
}
