// Stand-in for the portal engine: the counts of contents by state.
package com.agiletec.plugins.jacms.aps.system.services.content;

import java.io.Serializable;

public class ContentsStatus implements Serializable {

    private int online;
    private int offline;
    private int draft;

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public int getDraft() {
        return draft;
    }

    public void setDraft(int draft) {
        this.draft = draft;
    }

}
