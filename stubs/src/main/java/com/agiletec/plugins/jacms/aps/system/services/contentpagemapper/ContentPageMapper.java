// Stand-in for the portal engine: which page publishes each content.
package com.agiletec.plugins.jacms.aps.system.services.contentpagemapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ContentPageMapper implements Serializable {

    private Map<String, String> contentPageMapper = new HashMap<>();

    public void add(String contentId, String pageCode) {
        this.contentPageMapper.put(contentId, pageCode);
    }

    public String getPageCode(String contentId) {
        return this.contentPageMapper.get(contentId);
    }

}
