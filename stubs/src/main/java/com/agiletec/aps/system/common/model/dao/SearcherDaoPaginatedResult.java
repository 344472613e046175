// Stand-in for the portal engine: one page of a search result and the total count of matches.
package com.agiletec.aps.system.common.model.dao;

import java.io.Serializable;
import java.util.List;

public class SearcherDaoPaginatedResult<T> implements Serializable {

    private Integer count;
    private List<T> list;

    public SearcherDaoPaginatedResult(Integer count, List<T> list) {
        this.count = count;
        this.list = list;
    }

    public Integer getCount() {
        return count;
    }

    public List<T> getList() {
        return list;
    }

}
