package ru.belnolor.app_config.domain.entity

/**
 * Support settings from the config: where an account-deletion request goes.
 */
data class Support(
    val deleteAccount: DeleteAccount
) {

    /**
     * Empty strings when the server sent none.
     */
    data class DeleteAccount(
        val categoryId: String,
        val subcategoryId: String,
        val ticketTitle: String
    )
}
