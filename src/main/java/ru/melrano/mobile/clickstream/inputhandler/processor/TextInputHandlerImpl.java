/*
 * Declares an empty class with no fields or methods.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

public class TextInputHandlerImpl {
}
