package ru.belnolor.fos.domain

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import ru.belnolor.fos_api.domain.stats.ChatStatRepository
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Отвечает за запуск обновления данных чата.
 * (1) Первоначальное обновление,
 * (2) лонг-полинг в случае успеха загрузки
 * (3) обновление данных в случае ошибки с условным "таймаутом"
 * По достижении лимита ошибок вызывается onError и цикл останавливается
 **/
class ChatUpdateController(
    dispatchersProvider: DispatchersProvider,
    private val chatStatRepository: ChatStatRepository,
    private val delayProvider: suspend (Long) -> Unit = { delay(it) }
) {
    // SupervisorJob keeps one failed child from cancelling the scope, so the loop can be started
    // again later.
    private val scope = CoroutineScope(dispatchersProvider.io + SupervisorJob())
    private var loopJob: Job? = null
    private var errorCount = AtomicInteger(0)
    var running = false
        private set

    /**
     * Запустить цикличное обновление
     */
    fun startLoop(
        onChatInfoUpdate: suspend () -> Unit,
        onDiffUpdate: suspend () -> Unit,
        onLongPolling: suspend () -> Unit,
        onError: suspend (Exception) -> Unit
    ) {
        // Each call replaces loopJob without cancelling the previous one, so callers should stop
        // the loop before starting again.
        loopJob = scope.launchWithStrategy {
            running = true
            // Stops when updateAllData returns false (error limit reached or long polling
            // cancelled) or the coroutine is cancelled.
            while (updateAllData(onChatInfoUpdate, onDiffUpdate, onLongPolling, onError) && isActive) {
                // продолжить цикл
            }
            running = false
        }
    }

    /**
     * Остановить цикличное обновление
     */
    fun stopLoop() {
        loopJob?.cancel()
        running = false
        loopJob = null
    }

    /**
     * Обновить данные чата
     * @return продолжать ли цикл обновления
     */
    suspend fun updateAllData(
        onChatInfoUpdate: suspend () -> Unit,
        onDiffUpdate: suspend () -> Unit,
        onLongPolling: suspend () -> Unit,
        onError: suspend (Exception) -> Unit
    ): Boolean {
        // (1) Первоначальное обновление
        try {
            onChatInfoUpdate()
            onDiffUpdate()
        } catch (exception: Exception) {
            return handleChatError(exception, onError)
        }

        // (2) Лонг-полинг в случае успеха загрузки
        try {
            // A successful initial load resets the error count, so the limit counts only
            // consecutive failures.
            errorCount.set(0)
            onLongPolling()
            return true
        } catch (exception: Exception) {
            return handleLongPollingError(exception)
        }
    }

    // Обработка ошибки первоначального обновления данных чата
    private suspend fun handleChatError(
        error: Exception,
        onError: suspend (Exception) -> Unit
    ): Boolean {
        Timber.d(error)
        val errors = errorCount.incrementAndGet()
        val errorsTries = chatStatRepository.getSettings().loop.messages
        // Equality, not >=, is checked: the limit triggers exactly once, e.g. with a limit of 3
        // the third consecutive failure calls onError.
        return if (errors == errorsTries.maxErrorsInRow) {
            // По достижении лимита ошибок вызывается onError и цикл останавливается
            onError(error)
            false
        } else {
            // (3) Обновление данных в случае ошибки
            // с условным "таймаутом"
            delayProvider(errorsTries.pollIntervalMs)
            true
        }
    }

    // Обработка ошибки обновления во время сеанса лонг-полинга
    private suspend fun handleLongPollingError(error: Exception): Boolean {
        // This is java.util.concurrent.CancellationException; kotlinx coroutine cancellation
        // extends it, so cancelling the job lands here and stops the loop.
        return when (error) {
            is CancellationException -> {
                // остановить цикл
                false
            }
            is SocketTimeoutException -> {
                // продолжить цикл
                true
            }
            else -> {
                Timber.d(error)
                // продолжить цикл с задержкой
                val connectionErrors = chatStatRepository.getSettings().loop.longpoll
                delayProvider(connectionErrors.errorRetryIntervalMs)
                true
            }
        }
    }
}
