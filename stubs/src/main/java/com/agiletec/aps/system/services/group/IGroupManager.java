// Stand-in for the portal engine: the group manager interface.
package com.agiletec.aps.system.services.group;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;

import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IGroupManager {

    void addGroup(Group group) throws EntException;

    void removeGroup(Group group) throws EntException;

    void updateGroup(Group group) throws EntException;

    /**
     * The groups sorted by description.
     */
    List<Group> getGroups();

    /**
     * The groups by name.
     */
    Map<String, Group> getGroupsMap();

    /**
     * The group with the given name, or null.
     */
    Group getGroup(String groupName);

    SearcherDaoPaginatedResult<Group> getGroups(FieldSearchFilter[] fieldSearchFilters) throws EntException;

    SearcherDaoPaginatedResult<Group> getGroups(List<FieldSearchFilter> fieldSearchFilters) throws EntException;

}
