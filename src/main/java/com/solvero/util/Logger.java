/*
 * Provides a fixed set of shared logger instances, each built through the private constructor with
 * its own tag string. Callers use a static field such as netLogger or uiLogger rather than
 * creating loggers.
 */
package com.solvero.util;

public class Logger {

    public static Logger netLogger = new Logger("@net@");
    public static Logger uiLogger = new Logger("@ui@");
    public static Logger appLogger = new Logger("@app@");
    public static Logger fragmentLogger = new Logger("@fragment@");
    public static Logger defaultLogger = new Logger("@default@");
    public static Logger debugLogger = new Logger("@debug@");
    public static Logger historyPriceLogger = new Logger("@historyPrice@");
    public static Logger dealLogger = new Logger("@deal@");

    private String tag;

    private Logger(String tag){
        this.tag = tag;
    }

    public void info(Object info){
    }

    public void error(String error,Throwable e){
    }

    public void debug(Object info){
    }

    public void warn(Object info){
    }

    public void verbose(Object info){
    }
}
