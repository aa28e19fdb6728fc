package ru.melrano.mobile.clickstream.boundary;

/**
 * Интерфейс слушателя информации о финальной подготовке данных телеметрии.
 */
public interface RequestReadyListener {
}
