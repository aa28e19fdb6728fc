/*
 * Adds no fields of its own; its only content is the inherited error payload.
 */
package ru.belnolor.registration.data.dto

class RestoreAccountDocumentResponse : RestoreAccountResponse()
