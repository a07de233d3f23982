/*
 * Writes to the Android log at four levels, dropping messages below a shared minimum level. Each
 * public method passes its level to one private method. That method builds a tag from the caller's
 * file, line and method, then picks the matching android.util.Log call.
 */
package com.valnetor.network.refresher.tester;

public class Log {
    public enum Type {
        DEBUG {
            @Override
            public int value() {
                return 20;
            }
        },
        INFO {
            @Override
            public int value() {
                return 30;
            }
        },
        WARN {
            @Override
            public int value() {
                return 40;
            }
        },
        ERROR {
            @Override
            public int value() {
                return 50;
            }
        };

        public abstract int value();
    }

    /**
     * This is static state shared by all callers. The default DEBUG lets every level through.
     */
    private static Type minLevel = Type.DEBUG;

    public static void setMinLevel(Type level) {
        minLevel = level;
    }

    private static void log(Type type, Object o) {
        // The numeric values set the order. With minLevel WARN (40), DEBUG (20) and INFO (30) are
        // dropped.
        if (type.value() >= minLevel.value()) {
            // Frame of the code that called debug/info/warn/error
            StackTraceElement element = Thread.currentThread().getStackTrace()[4];
            String tag = "/"
                    + element.getFileName().replace(".java", "")
                    + ":" + element.getLineNumber()
                    + "(" + element.getMethodName() + ")";
            String msg = o.toString();

            if (type == Type.DEBUG) {
                android.util.Log.d(tag, msg);
            } else if (type == Type.INFO) {
                android.util.Log.i(tag, msg);
            } else if (type == Type.WARN) {
                android.util.Log.w(tag, msg);
            } else if (type == Type.ERROR) {
                android.util.Log.e(tag, msg);
            } else {
                android.util.Log.e(tag, msg);
            }
        }
    }

    public static void debug(Object o) {
        log(Type.DEBUG, o);
    }

    public static void info(Object o) {
        log(Type.INFO, o);
    }

    public static void warn(Object o) {
        log(Type.WARN, o);
    }

    public static void error(Object o) {
        log(Type.ERROR, o);
    }
}
