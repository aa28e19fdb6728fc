/*
 * Holds a language code and its display title as private fields.
 */
package com.obmerex.content.model;

public class Language {

    private String code;

    private String title;
}
