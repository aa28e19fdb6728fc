package ru.melrano.mobile.clickstream.models.data.converters;

import ru.melrano.mobile.clickstream.network.ISberbankAnalyticsNetworkResult;

/**
 * Converter for converting network result into analytics request bean
 */
public interface ConverterToAnalyticsRequestBean<F extends ISberbankAnalyticsNetworkResult> {
}
