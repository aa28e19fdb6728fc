/*
 * Abstract base with no members; flow-specific data lives in subclasses.
 */
package ru.belnolor.confirmation.domain.entity

abstract class FlowConfirmationData
