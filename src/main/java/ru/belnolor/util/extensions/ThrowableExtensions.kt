package ru.belnolor.util.extensions

import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Проверяет, является ли ошибка сетевой ошибкой подключения
 * (UnknownHostException, ConnectException, SocketException)
 */
val Throwable.isConnectionError: Boolean
	get() = this is UnknownHostException || this is ConnectException || this is SocketException

/**
 * Проверяет, является ли ошибка ошибкой интервала ожидания соединения
 * (SocketTimeoutException)
 */
val Throwable.isInterruptedError: Boolean
	get() = this is SocketTimeoutException
