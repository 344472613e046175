/*
 * Serves content-to-page lookups on the client side. Reloads are delegated to the remote manager
 * from the superclass, while getPageCode reads a ContentPageMapper through the inherited get under
 * a fixed key and asks it for the page.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.plugins.jacms.aps.system.services.contentpagemapper.ContentPageMapper;
import com.agiletec.plugins.jacms.aps.system.services.contentpagemapper.IContentPageMapperManager;

import org.lantetix.lantetix.ent.exception.EntException;
import org.springframework.stereotype.Component;

@Component("jacmsContentPageMapperManager")
public class ContentPageMapperManagerSmallClient extends AbstactCmsSmallClient<IContentPageMapperManager>
        implements IContentPageMapperManager {

    @Override
    public void reloadContentPageMapper() throws EntException {
        super.getRemoteManager().reloadContentPageMapper();
    }

    public String getPageCode(String contentId) {
        ContentPageMapper contentPageMapper = get("ContentPageMapper_mapper", ContentPageMapper.class);
        // When nothing is stored under that key, the lookup yields null rather than calling the
        // remote manager.
        if (null != contentPageMapper) {
            return contentPageMapper.getPageCode(contentId);
        }
        return null;
    }

    @Override
    protected Class<IContentPageMapperManager> getManagerClass() {
        return IContentPageMapperManager.class;
    }

    @Override
    protected String getCacheName() {
        // Paired with the manager interface returned above.
        return "Lantetix_ContentPageMapperManager";
    }
}
