/*
 * Abstracts a timer that can be restarted from its full delay.
 */
package ru.melrano.mobile.clickstream.handler;

public interface ITimerHandler {
    void restart();
}
