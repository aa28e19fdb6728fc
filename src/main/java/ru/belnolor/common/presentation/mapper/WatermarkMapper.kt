package ru.belnolor.common.presentation.mapper

interface WatermarkMapper {

    fun getWatermarks(): List<*>

}
