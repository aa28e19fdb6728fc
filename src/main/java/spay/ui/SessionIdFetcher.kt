package spay.ui

/**
 * Фетчер для получения session ID.
 *
 * @property repository Репозиторий для получения session ID.
 */
class SessionIdFetcher(private val repository: SessionSource) {
    /**
     * Получает session ID из репозитория.
     *
     * @return Session ID value или null.
     */
    suspend fun fetchSessionId(): SessionIdValue? = repository.getSessionId()
}
