// Stand-in for the portal engine: the XML of a content, rooted at "content".
package com.agiletec.plugins.jacms.aps.system.services.content.parse;

import com.agiletec.aps.system.common.entity.parse.ApsEntityDOM;

public class ContentDOM extends ApsEntityDOM {

    public ContentDOM() {
        this.setRootElementName("content");
    }

}
