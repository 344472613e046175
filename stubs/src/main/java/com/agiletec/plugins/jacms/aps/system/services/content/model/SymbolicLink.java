// Stand-in for the portal engine: the destination of a link attribute.
package com.agiletec.plugins.jacms.aps.system.services.content.model;

import java.io.Serializable;

public class SymbolicLink implements Serializable {

    public static final int URL_TYPE = 1;
    public static final int PAGE_TYPE = 2;
    public static final int CONTENT_TYPE = 3;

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
