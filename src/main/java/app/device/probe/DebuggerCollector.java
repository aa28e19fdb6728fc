/*
 * Builds a bit mask of debugging signals for ParameterType.Debugger. Bit 0 is set when the
 * application is flagged debuggable, bit 1 when a debugger is connected to this process, and bit 2
 * when hasPositiveValue finds a positive number in a text file. Each collect call checks all three
 * afresh, so the result ranges from 0 to 7.
 */
package app.device.probe;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import zone.bi.mobile.fingerprint.api.ParameterType;

/**
 * Collects reports about debugger present
 */
final class DebuggerCollector extends ParameterCollector<Integer> {
    /**
     * The file scanned by hasPositiveValue and the line prefix it looks for are both produced by
     * StringDecoder when the class loads.
     */
    private static final String filePath = StringDecoder.decode(new byte[]{});
    private static final String linePrefix = StringDecoder.decode(new byte[]{});
    private final Context context;

    DebuggerCollector(Context context) {
        super(ParameterType.Debugger);
        this.context = context;
    }

    private static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected();
    }

    // Checks whether the value of the first line starting with the prefix is positive
    private boolean hasPositiveValue() {
        boolean result = false;
        try {
            try (BufferedReader reader =
                     new BufferedReader(
                         new InputStreamReader(
                             new FileInputStream(filePath)), 1024)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > linePrefix.length() &&
                        line.substring(0, linePrefix.length())
                            .equalsIgnoreCase(linePrefix)) {
                        // The number is read from one character past the prefix, skipping a single
                        // separator, and Integer.decode also accepts hex and octal forms. For a
                        // prefix P, the line "P: 12" yields 12 and sets the result, while "P: 0"
                        // leaves it false. Only the first matching line counts, because the loop
                        // breaks either way.
                        if (Integer.decode(line.substring(linePrefix.length() + 1).trim()) > 0) {
                            result = true;
                        }
                        break;
                    }
                }
            }
        } catch (IOException | NumberFormatException ignore) {
        }
        return result;
    }

    private static boolean isAppDebuggable(Context context) {
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    @Override
    protected Integer collect() {
        int debugResultFlags = 0;
        if (isAppDebuggable(context)) {
            debugResultFlags |= 1;
        }
        if (isDebuggerAttached()) {
            // For a debuggable app with a debugger attached and no positive value, the mask is 1 |
            // 2 = 3.
            debugResultFlags |= 1 << 1;
        }
        if (hasPositiveValue()) {
            debugResultFlags |= 1 << 2;
        }
        return debugResultFlags;
    }


}
