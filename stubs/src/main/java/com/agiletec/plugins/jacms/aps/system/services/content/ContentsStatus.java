// Stand-in for the portal engine: the counts of contents by state.
package com.agiletec.plugins.jacms.aps.system.services.content;

import java.io.Serializable;

public class ContentsStatus implements Serializable {

    private int online;
    private int offline;
    private int draft;

}
