// Stand-in for the portal engine: the content page mapper manager.
package com.agiletec.plugins.jacms.aps.system.services.contentpagemapper;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IContentPageMapperManager {

    void reloadContentPageMapper() throws EntException;

    String getPageCode(String contentId);

}
