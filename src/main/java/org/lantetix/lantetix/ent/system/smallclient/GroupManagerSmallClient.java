package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.group.IGroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanComparator;
import org.lantetix.lantetix.ent.exception.EntException;
import org.springframework.cache.Cache;
import org.springframework.stereotype.Component;

/**
 * Group reads come from the "Lantetix_GroupManager" cache. Changes and filtered searches go to the
 * remote manager.
 */
@Component("GroupManager")
public class GroupManagerSmallClient extends AbstactCoreSmallClient<IGroupManager> implements IGroupManager {

    /**
     * Add a group to the system.
     *
     * @param group The group.
     * @throws EntException The exception thrown in the error case.
     */
    @Override
    public void addGroup(Group group) throws EntException {
        this.getRemoteManager().addGroup(group);
    }

    /**
     * Remove a group from the system.
     *
     * @param group The group.
     * @throws EntException The exception thrown in the error case.
     */
    @Override 
    public void removeGroup(Group group) throws EntException { 
        this.getRemoteManager().removeGroup(group);
    }

    /**
     * Modify the group in the system.
     *
     * @param group The group.
     * @throws EntException The exception thrown in the error case.
     */
    @Override
    public void updateGroup(Group group) throws EntException {
        this.getRemoteManager().updateGroup(group);
    }

    /**
     * Return the groups, sorted by description.
     *
     * @return The list of groups.
     */
    @Override
    public List<Group> getGroups() {
        // Sorted by the "description" property. The sort is stable, so groups with equal
        // descriptions keep the map's unspecified iteration order.
        List<Group> groups = new ArrayList<>(this.getGroupsMap().values());
        BeanComparator c = new BeanComparator("description");
        Collections.sort(groups, c);
        return groups;
    }

    public Map<String, Group> getGroupsMap() {
        Map<String, Group> map = new HashMap<>();
        Cache cache = this.getCache();
        // "GroupManager_groups" holds the code list, and each group sits under
        // "GroupManager_group_" plus its code. A missing list gives an empty map, and a code
        // without a cached group maps to null.
        List<String> codes = this.get(cache, "GroupManager_groups", List.class);
        if (null != codes) {
            for (String code : codes) {
                map.put(code, this.get(cache, "GroupManager_group_" + code, Group.class));
            }
        }
        return map;
    }

    /**
     * Return the group with the name received.
     *
     * @param groupName The name of the group.
     * @return The group with the name requested.
     */
    @Override
    public Group getGroup(String groupName) {
        // Null when no group is cached under that name.
        return this.get(this.getCache(), "GroupManager_group_" + groupName, Group.class);
    }

    /**
     * Return the gruops with filters.
     *
     * @param fieldSearchFilters The search filters.
     * @return The groups result.
     * @throws EntException The exception thrown in the error case.
     */
    @Override
    public SearcherDaoPaginatedResult<Group> getGroups(FieldSearchFilter[] fieldSearchFilters) throws EntException {
        // Filtered, paginated searches are never computed from the cache.
        return this.getRemoteManager().getGroups(fieldSearchFilters);
    }

    /**
     * Return the gruops with filters.
     *
     * @param fieldSearchFilters The list of search filters.
     * @return The groups result.
     * @throws EntException The exception thrown in the error case.
     */
    @Override
    public SearcherDaoPaginatedResult<Group> getGroups(List<FieldSearchFilter> fieldSearchFilters) throws EntException {
        return this.getRemoteManager().getGroups(fieldSearchFilters);
    }

    @Override
    protected Class<IGroupManager> getManagerClass() {
        return IGroupManager.class;
    }

    @Override
    protected String getCacheName() {
        return "Lantetix_GroupManager";
    }

}
