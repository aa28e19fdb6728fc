/*
 * Declares a class with no constructor parameters, members or body.
 */
package ru.belnolor.faq.presentation.mapper

class ArticleToUiMapper
