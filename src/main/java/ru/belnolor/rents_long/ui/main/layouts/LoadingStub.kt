package ru.belnolor.rents_long.ui.main.layouts

/***
 * Представление заглушки для приложения аренд
 **/
object LoadingStub
