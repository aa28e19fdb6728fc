package ru.belnolor.language.domain.presentation

import ru.belnolor.language.domain.entity.AppLanguage

/**
 * Объект управления текстовые и графические ресурсы для представления языка на ui слое
 * */
interface LanguageUiMapper {
    /**
     * Преобразует заданный язык в целочисленный идентификатор ресурса его флага
     * */
    fun getFlagResId(language: AppLanguage): Int

    /**
     * Возвращает текстовое название языка в соответствии с текущим языком
     * */
    fun getDisplayName(language: AppLanguage): String
}
