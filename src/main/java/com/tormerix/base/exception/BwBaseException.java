/*
 * Runtime exception that writes its own stack trace to a timestamped file in the directory from
 * FileUtil.getLogDir each time it is constructed. Errors while writing are logged through Logger
 * and are not thrown out of the constructor.
 */
package com.tormerix.base.exception;

import com.tormerix.emvconfig.FileUtil;
import com.tormerix.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BwBaseException extends RuntimeException {
    private static final long serialVersionUID = 6180145043550885558L;
    /**
     * Field initializers run after super() but before the constructor body, so df and logDir are
     * already set when saveExceptionLog is called.
     */
    private DateFormat df = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");
    private File logDir = FileUtil.getLogDir();

    public BwBaseException() {
        super();
        this.saveExceptionLog(this);
    }

    public BwBaseException(String message) {
        super(message);
        this.saveExceptionLog(this);
    }

    /**
     * 将异常信息保存到日志文件，返回文件名
     */
    private String saveExceptionLog(RuntimeException e) {
        StringBuffer sb = new StringBuffer();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        sb.append(sw.toString());

        try {
            long timestamp = System.currentTimeMillis();
            String time = df.format(new Date());
            // Produces names like bw-exception-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log. The
            // millisecond suffix separates exceptions raised within the same second, while a clash
            // within one millisecond overwrites the earlier file.
            String fileName = "bw-exception-" + time + "-" + timestamp + ".log";
            if (logDir != null) {
                File file = new File(logDir.getAbsoluteFile() + File.separator + fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
            // The name is returned even when logDir is null and nothing was written; null is
            // returned only when writing failed.
            return fileName;
        } catch (Exception ex) {
            Logger.logError(this.getClass(), ex);
        }
        return null;
    }

}
