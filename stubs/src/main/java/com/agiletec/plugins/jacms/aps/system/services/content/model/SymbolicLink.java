// Stand-in for the portal engine: the destination of a link attribute.
package com.agiletec.plugins.jacms.aps.system.services.content.model;

import java.io.Serializable;

public class SymbolicLink implements Serializable {

    /**
     * 1: a URL, 2: a page code, 3: a content id.
     */
    private int destType;
    private String destination;

    public int getDestType() {
        return destType;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

}
