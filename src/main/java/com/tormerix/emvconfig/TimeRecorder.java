/*
 * Records wall-clock start and end moments as java.sql.Date values through markStart and markEnd.
 * Both times stay null until their mark method runs.
 */
package com.tormerix.emvconfig;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimeRecorder {
    private Date startTime;

    private Date endTime;

    private DateFormat dateFormat;

    public TimeRecorder()
    {
        this.startTime = null;
        this.endTime = null;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public void markStart() {
        this.startTime = new Date(System.currentTimeMillis());

    }

    public void markEnd() {
        this.endTime = new Date(System.currentTimeMillis());

    }
}
