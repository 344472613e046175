// Stand-in for the portal engine: a date attribute; text that failed to parse as a date is kept apart.
package com.agiletec.aps.system.common.entity.model.attribute;

import com.agiletec.aps.util.DateConverter;

import java.util.Date;

import org.w3c.dom.Element;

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

    @Override
    public void writeXML(Element element) {
        if (null != this.date) {
            appendText(element, "date", DateConverter.getFormattedDate(this.date, DATE_PATTERN));
        }
    }

    @Override
    public void readXML(Element element) {
        String text = childText(element, "date");
        this.date = null;
        this.failedDateString = null;
        if (null != text) {
            try {
                this.date = DateConverter.parseDate(text.trim(), DATE_PATTERN);
            } catch (IllegalArgumentException e) {
                this.failedDateString = text;
            }
        }
    }

}
