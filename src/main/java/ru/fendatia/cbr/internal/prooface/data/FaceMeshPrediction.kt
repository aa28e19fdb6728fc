/*
 * Kotlinx-serializable type that declares no properties, so it encodes no fields.
 */
package ru.fendatia.cbr.internal.prooface.data

import kotlinx.serialization.Serializable

@Serializable
class FaceMeshPrediction
