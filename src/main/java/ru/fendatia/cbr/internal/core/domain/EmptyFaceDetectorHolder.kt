package ru.fendatia.cbr.internal.core.domain

/** Empty Face Detector holder. */
internal class EmptyFaceDetectorHolder
