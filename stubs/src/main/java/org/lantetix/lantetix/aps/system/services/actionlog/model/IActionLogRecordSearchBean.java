// Stand-in for the portal engine: the criteria of a search of the action log.
package org.lantetix.lantetix.aps.system.services.actionlog.model;

import java.util.Date;

public interface IActionLogRecordSearchBean {

    String getUsername();

    /**
     * The first creation date of the records searched, or null.
     */
    Date getStartCreation();

}
