package ru.belnolor.deli_camera_x.domain.image_analyzers

import androidx.camera.core.ImageProxy

/**
 * Интерфейс для классов, которые реализуют логику анализа изображения.
 */
interface ImageAnalyzer {
    /**
     * Called before the first analyze.
     */
    fun init()
    fun analyze(image: ImageProxy)

    /**
     * Releases work that analyze started.
     */
    fun close()
}
