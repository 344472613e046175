// Stand-in for the portal engine: a date attribute; text that failed to parse as a date is kept apart.
package com.agiletec.aps.system.common.entity.model.attribute;

import java.util.Date;

public class DateAttribute extends AbstractAttribute {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private Date date;
    private String failedDateString;

    @Override
    public Object getValue() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFailedDateString(String failedDateString) {
        this.failedDateString = failedDateString;
    }

}
