package com.obmerex.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Lists in the tariff descriptions: Html.fromHtml leaves ul/li to the caller, here each item goes
 * on its own line after a bullet.
 */
public class MyTagHundler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append('\n');
                }
                output.append("\u2022 ");
            } else {
                output.append('\n');
            }
        } else if (tag.equalsIgnoreCase("ul") && !opening) {
            output.append('\n');
        }
    }
}
