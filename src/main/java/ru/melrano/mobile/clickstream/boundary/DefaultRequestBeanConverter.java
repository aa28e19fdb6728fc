package ru.melrano.mobile.clickstream.boundary;

import ru.melrano.mobile.clickstream.models.data.converters.ConverterToAnalyticsRequestBean;

/**
 * The converter the builder sets when no configurator is given.
 */
class DefaultRequestBeanConverter implements ConverterToAnalyticsRequestBean {
}
