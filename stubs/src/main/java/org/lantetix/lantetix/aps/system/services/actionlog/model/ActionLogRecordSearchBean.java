// Stand-in for the portal engine: the criteria of a search of the action log.
package org.lantetix.lantetix.aps.system.services.actionlog.model;

import java.util.Date;

public class ActionLogRecordSearchBean implements IActionLogRecordSearchBean {

    private String username;
    private Date startCreation;

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public Date getStartCreation() {
        return startCreation;
    }

    public void setStartCreation(Date startCreation) {
        this.startCreation = startCreation;
    }

}
