// Stand-in for the portal engine: a search filter on an entity field or, when attributeFilter is
// set, on an attribute of the entity.
package com.agiletec.aps.system.common.entity.model;

import com.agiletec.aps.system.common.FieldSearchFilter;

public class EntitySearchFilter extends FieldSearchFilter {

    private boolean attributeFilter;

    public EntitySearchFilter(String key, boolean attributeFilter) {
        super(key);
        this.attributeFilter = attributeFilter;
    }

    public EntitySearchFilter(String key, boolean attributeFilter, Object value, boolean useLikeOption) {
        super(key, value, useLikeOption);
        this.attributeFilter = attributeFilter;
    }

    public boolean isAttributeFilter() {
        return attributeFilter;
    }

}
