/*
 * Stateless singleton with no members; only its type identity carries meaning.
 */
package ru.belnolor.helpdesk.domain.entity

object HelpdeskInspection
