// Stand-in for the portal engine: how many pages are online, online with changes and unpublished.
package com.agiletec.aps.system.services.page;

import java.io.Serializable;

public class PagesStatus implements Serializable {

    private int online;
    private int onlineWithChanges;
    private int unpublished;

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

}
