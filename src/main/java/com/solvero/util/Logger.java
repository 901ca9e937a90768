package com.solvero.util;

public class Logger {

    public static Logger negroLogger = new Logger("@negro@");
    public static Logger moonLogger = new Logger("@moon@");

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
