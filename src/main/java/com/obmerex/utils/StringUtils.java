package com.obmerex.utils;

import com.obmerex.ui.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.List;

public class StringUtils {

    private static final String CAPTCHA_CHARS = "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The server's reasons, one a line.
     */
    public static String arrayToString(List<String> items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (builder.length() > 0) builder.append('\n');
                builder.append(item);
            }
        }
        return builder.toString();
    }

    /**
     * The code the user retypes after failed sign-ins: length digits.
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * The text of an HTML file of res/raw (UTF-8); empty when it cannot be read.
     */
    public static String toStringHtmlFile(int rawId) {
        try (InputStream in = MyApp.getInstance().getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
