/*
 * Installs itself as the process-wide default uncaught-exception handler the first time
 * getInstance is called. On a crash, ExceptionParser turns the throwable and its causes into text.
 * CrashLogWriter writes that text to a file only when it contains PACKAGE_PREFIX. The crash is
 * then passed on to the handler that was installed before this one, when there is one.
 */
package com.umeng.socialize.crash;

import com.umeng.socialize.utils.SocializeLog;

/**
 * 奔溃日志收集工具类
 * 
 * @description 每次发生Crash时记录日志
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final String tag = CrashHandler.class.getSimpleName();
    /**
     * 系统默认的异常处理器
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private ExceptionParser mParser;
    private CrashLogWriter mWriter;

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static final CrashHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CrashHandler() {

        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        mParser = new ExceptionParser();
        mWriter = new CrashLogWriter();
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The holder class is loaded only on the first getInstance call, so construction and handler
     * installation happen once, at that point.
     */
    private static class SingletonHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();
    }

    private static final String PACKAGE_PREFIX = "com.umeng";

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        long begin = System.currentTimeMillis();
        try {
            String crashLog = mParser.getStackTrace(ex);
            if (crashLog.contains(PACKAGE_PREFIX)) // 要求包含友盟的包名才写入日志
                mWriter.writeLog(crashLog);
            else {
                SocializeLog.debug(tag, "no target log,don't write exception to file");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SocializeLog.debug(tag, "handle exception error");
        }
        // The elapsed time covers parsing and writing and is only logged.
        long time = System.currentTimeMillis() - begin;
        SocializeLog.debug(tag, "write exception log spend " + time + "");

        // 如果系统提供了默认的异常处理器，则交给系统去结束
        if (defaultHandler != null && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            defaultHandler.uncaughtException(thread, ex);
        }

    }
}
