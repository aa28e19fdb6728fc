/*
 * Loads a TensorFlow Lite model and its label list from app assets and keeps them until closed.
 * load maps the model file, builds the interpreter from it and then reads the labels; close
 * releases the interpreter and clears both fields, so both read null until load runs again.
 */
package ru.belnolor.image.classifier

import android.content.res.AssetManager
import java.io.FileInputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import org.tensorflow.lite.Interpreter

internal class InterpreterProvider(
    private val assetManager: AssetManager,
    private val modelPath: String,
    private val labelPath: String
) {
    var interpreter: Interpreter? = null
        private set

    var labels: List<String>? = null
        private set

    fun load() {
        val options = Interpreter.Options().apply {
            setNumThreads(3)
            setUseXNNPACK(true)
        }
        val modelData = loadModelFile(assetManager, modelPath)
        interpreter = Interpreter(modelData, options)
        labels = readLabels(assetManager, labelPath)
    }

    fun close() {
        interpreter?.close()
        interpreter = null
        labels = null
    }

    /**
     * Each line of the label file becomes one label, in file order; useLines closes the reader.
     */
    private fun readLabels(assetManager: AssetManager, labelPath: String): List<String> =
        assetManager
            .open(labelPath)
            .bufferedReader()
            .useLines { lines -> lines.toList() }

    /**
     * Функция загрузки модели
     */
    private fun loadModelFile(assetManager: AssetManager, modelPath: String): MappedByteBuffer {
        // openFd needs the model asset stored uncompressed; the mapping stays usable after the
        // stream and descriptor close.
        val fileDescriptor = assetManager.openFd(modelPath)
        return fileDescriptor.use {
            FileInputStream(fileDescriptor.fileDescriptor).use {
                val inputChannel = it.channel
                inputChannel.map(
                    FileChannel.MapMode.READ_ONLY,
                    fileDescriptor.startOffset,
                    fileDescriptor.declaredLength
                )
            }
        }
    }
}
