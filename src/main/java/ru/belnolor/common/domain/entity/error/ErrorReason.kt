/*
 * Groups reason items under a title and filters out those whose status marks them completed.
 */
package ru.belnolor.common.domain.entity.error

data class ErrorReason(
    val title: String,
    val items: List<ReasonItem>
) {
    val activeItems: List<ReasonItem> get() = items.filter { it.isPending }

    data class ReasonItem(
        val status: Int,
        val name: String
    ) {
        /**
         * Any status other than the completed code, including unknown values, counts as pending.
         */
        val isPending: Boolean
            get() = !isResolved
        val isResolved: Boolean
            get() = status == STATUS_COMPLETED

        private companion object {
            const val STATUS_COMPLETED = 1
        }
    }
}
