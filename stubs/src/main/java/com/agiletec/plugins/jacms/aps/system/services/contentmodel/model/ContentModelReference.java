// Stand-in for the portal engine: a page frame that uses a content model.
package com.agiletec.plugins.jacms.aps.system.services.contentmodel.model;

import java.io.Serializable;

public class ContentModelReference implements Serializable {

    private String pageCode;
    private int frame;

}
