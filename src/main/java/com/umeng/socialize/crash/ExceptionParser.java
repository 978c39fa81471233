/*
 * Turns a throwable into text: its printed stack trace, followed by the printed trace of each
 * cause in turn. It returns null when the throwable is null or printing fails.
 */
package com.umeng.socialize.crash;

import com.umeng.socialize.utils.SocializeLog;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.StringWriter;

class ExceptionParser {

    private final String tag = ExceptionParser.class.getSimpleName();

    protected String getStackTrace(Throwable exception) {
        if (exception == null) {
            return null;
        }
        String result = null;
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            exception.printStackTrace(printWriter);
            Throwable cause = exception.getCause();
            // For A caused by B caused by C, the text holds A's trace, then B's, then C's.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            result = stringWriter.toString();
        } catch (Exception ex) {
            SocializeLog.debug(tag, "parse exception error");
            ex.printStackTrace();
        } finally {
            // Both writers are closed even if printing throws. Closing a StringWriter keeps its
            // buffer, so an already built result is unaffected.
            closeQuietly(printWriter);
            closeQuietly(stringWriter);
        }
        return result;
    }

    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
