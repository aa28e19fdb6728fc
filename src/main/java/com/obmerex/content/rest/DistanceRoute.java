/*
 * Package-private holder of two strings, text and value, with no methods.
 */
package com.obmerex.content.rest;

class DistanceRoute {

    String text;
    String value;
}
