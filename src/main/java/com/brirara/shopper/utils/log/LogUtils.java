/*
 * Routes log messages to Android logcat when IS_DEBUG is set. When isWriteSD is set, it also
 * appends them to a Logs/allLog.txt file under Configer.FILE_MAIN_PATH and accumulates them in a
 * shared in-memory buffer. Each level has a plain form and a Throwable form, and the Throwable
 * form joins the message and stack trace with " # ". The two flags are checked independently, so
 * either output, both, or neither can be active.
 */
package com.brirara.shopper.utils.log;

import android.os.Environment;
import android.util.Log;

import com.brirara.shopper.configer.Configer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Log统一管理类
 */

public final class LogUtils {

    // 是否打印日志
    public static boolean IS_DEBUG = true;

    public static boolean isWriteSD = false;
    /**
     * Holds every line logged while isWriteSD is on, as "tag :level: msg\r\n"; this class only
     * appends to it and never trims it.
     */
    public static StringBuffer stringBuffer = new StringBuffer();

    public static final void v(String tag, String msg) {
        if(IS_DEBUG) {
            Log.v(tag, msg);
        }
        if(isWriteSD) {
            writeSd(tag, msg);
            stringBuffer.append(tag).append(" :v: ").append(msg).append("\r\n");
        }
    }

    public static final void v(String tag, String msg, Throwable tr) {
        if(IS_DEBUG) {
            Log.v(tag, msg, tr);
        }
        if(isWriteSD) {
            writeSd(tag, msg + " # " + Log.getStackTraceString(tr));
            stringBuffer.append(tag).append(" :v: ").append(msg).append(" # ").append(Log.getStackTraceString(tr)).append("\r\n");
        }
    }

    public static final void d(String tag, String msg) {
        if(IS_DEBUG) {
            Log.d(tag, msg);
        }
        if(isWriteSD) {
            writeSd(tag, msg);
            // Example: with isWriteSD on, d("Net", "ok") writes "Net : ok" to the file but appends
            // "Net :d: ok" here, so only the buffer records the level.
            stringBuffer.append(tag).append(" :d: ").append(msg).append("\r\n");
        }
    }

    public static final void d(String tag, String msg, Throwable tr) {
        if(IS_DEBUG) {
            Log.d(tag, msg, tr);
        }
        if(isWriteSD) {
            writeSd(tag, msg + " # " + Log.getStackTraceString(tr));
            stringBuffer.append(tag).append(" :d: ").append(msg).append(" # ").append(Log.getStackTraceString(tr)).append("\r\n");
        }
    }

    public static final void i(String tag, String msg) {
        if(IS_DEBUG) {
            Log.i(tag, msg);
        }
        if(isWriteSD) {
            writeSd(tag, msg);
            stringBuffer.append(tag).append(" :i: ").append(msg).append("\r\n");
        }
    }

    public static final void i(String tag, String msg, Throwable tr) {
        if(IS_DEBUG) {
            Log.i(tag, msg, tr);
        }
        if(isWriteSD) {
            writeSd(tag, msg + " # " + Log.getStackTraceString(tr));
            stringBuffer.append(tag).append(" :i: ").append(msg).append(" # ").append(Log.getStackTraceString(tr)).append("\r\n");
        }
    }

    public static final void w(String tag, String msg) {
        if(IS_DEBUG) {
            Log.w(tag, msg);
        }
        if(isWriteSD) {
            writeSd(tag, msg);
            stringBuffer.append(tag).append(" :w: ").append(msg).append("\r\n");
        }
    }

    public static final void w(String tag, String msg, Throwable tr) {
        if(IS_DEBUG) {
            Log.w(tag, msg, tr);
        }
        if(isWriteSD) {
            writeSd(tag, msg + " # " + Log.getStackTraceString(tr));
            stringBuffer.append(tag).append(" :w: ").append(msg).append(" # ").append(Log.getStackTraceString(tr)).append("\r\n");
        }
    }

    /**
     * There is no message, so the buffer line has the level marker followed directly by " # " and
     * the stack trace.
     */
    public static final void w(String tag, Throwable tr) {
        if(IS_DEBUG) {
            Log.w(tag, tr);
        }
        if(isWriteSD) {
            writeSd(tag, Log.getStackTraceString(tr));
            stringBuffer.append(tag).append(" :w: ").append(" # ").append(Log.getStackTraceString(tr)).append("\r\n");
        }
    }

    public static final void e(String tag, String msg) {
        if(IS_DEBUG) {
            Log.e(tag, msg);
        }
        if(isWriteSD) {
            writeSd(tag, msg);
            stringBuffer.append(tag).append(" :e: ").append(msg).append("\r\n");
        }
    }

    public static final void e(String tag, String msg, Throwable tr) {
        if(IS_DEBUG) {
            Log.e(tag, msg, tr);
        }
        if(isWriteSD) {
            writeSd(tag, msg + " # " + Log.getStackTraceString(tr));
            stringBuffer.append(tag).append(" :e: ").append(msg).append(" # ").append(Log.getStackTraceString(tr)).append("\r\n");
        }
    }

    /**
     * Opens, appends and closes the file once per call. When external storage is not mounted, the
     * message is dropped from the file without any notice.
     */
    private static void writeSd(String tag, String msg) {
        StringBuffer wlog = new StringBuffer();
        wlog.append(tag + " : " + msg + "\r\n");
        String fileName = "allLog.txt";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream outputStream = null;
            //创建path目录
            try {
                File path = new File(Configer.FILE_MAIN_PATH + "/Logs");
                if (!path.exists()) {
                    // mkdir creates only the last directory level, so if FILE_MAIN_PATH itself is
                    // missing, the directory is not made and opening the file fails.
                    path.mkdir();
                }
                //同时创建File文件和FileOutPutStream输出流
                File file = new File(path, fileName);
                // The true flag opens the file in append mode, keeping earlier log lines across
                // calls and runs.
                outputStream = new FileOutputStream(file, true);
                //调用outputStream的write方法传入要写的字节并使用getByte方法获取字节
                outputStream.write(wlog.toString().getBytes());
            } catch (Exception e) {
                // File errors only print a stack trace rather than propagating to the logging
                // caller.
                e.printStackTrace();
            } finally {
                // outputStream stays null if opening failed, so close is attempted only on a
                // stream that was actually created.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    }
