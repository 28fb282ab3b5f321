/*
 * Holds fixed logging switches and a log tag; callers read them through the single shared
 * instance, whose getters return static constants.
 */
package app.config;

public final class LogSettings {
    private LogSettings() {}

    public static final LogSettings instance = new LogSettings();

    public final boolean getDebugLogging() {
        return debugLogging;
    }

    public final boolean getInfoLogging() {
        return infoLogging;
    }

    public final String getLogTag() {
        return logTag;
    }

    /**
     * Compile-time constants, so changing them requires recompiling; debug is off and info is on.
     */
    private static final boolean debugLogging = false;
    private static final boolean infoLogging = true;

    private static final String logTag = "MainActivity";
}
