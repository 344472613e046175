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

    public int getOnlineWithChanges() {
        return onlineWithChanges;
    }

    public void setOnlineWithChanges(int onlineWithChanges) {
        this.onlineWithChanges = onlineWithChanges;
    }

    public int getUnpublished() {
        return unpublished;
    }

    public void setUnpublished(int unpublished) {
        this.unpublished = unpublished;
    }

}
