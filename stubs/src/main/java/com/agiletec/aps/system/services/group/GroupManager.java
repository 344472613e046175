// Stand-in for the portal engine: a group manager that keeps its groups in memory.
package com.agiletec.aps.system.services.group;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.lantetix.lantetix.ent.exception.EntException;

/**
 * Filter keys are the group's fields: "groupname" (or "name") and "descr" (or "description").
 */
public class GroupManager implements IGroupManager {

    /**
     * Groups live only in this map, so additions, updates and removals last only as long as this
     * instance, unlike the portal engine's group manager, which stores them through its data
     * access layer.
     */
    private final Map<String, Group> groups = new LinkedHashMap<>();

    @Override
    public synchronized void addGroup(Group group) throws EntException {
        if (null == group || null == group.getName()) {
            throw new EntException("Group without name");
        }
        if (this.groups.containsKey(group.getName())) {
            throw new EntException("Group '" + group.getName() + "' already exists");
        }
        this.groups.put(group.getName(), group);
    }

    @Override
    public synchronized void removeGroup(Group group) throws EntException {
        if (null == group) {
            throw new EntException("Null group");
        }
        this.groups.remove(group.getName());
    }

    @Override
    public synchronized void updateGroup(Group group) throws EntException {
        if (null == group || !this.groups.containsKey(group.getName())) {
            throw new EntException("Unknown group '" + (null == group ? null : group.getName()) + "'");
        }
        this.groups.put(group.getName(), group);
    }

    @Override
    public synchronized List<Group> getGroups() {
        List<Group> list = new ArrayList<>(this.groups.values());
        list.sort(Comparator.comparing(Group::getDescription, Comparator.nullsFirst(Comparator.naturalOrder())));
        return list;
    }

    /**
     * Replaces the groups (the initial groups of a node, from its Spring definition).
     */
    public synchronized void setGroups(List<Group> groups) {
        this.groups.clear();
        groups.forEach(g -> this.groups.put(g.getName(), g));
    }

    @Override
    public synchronized Map<String, Group> getGroupsMap() {
        return new LinkedHashMap<>(this.groups);
    }

    @Override
    public synchronized Group getGroup(String groupName) {
        return this.groups.get(groupName);
    }

    @Override
    public SearcherDaoPaginatedResult<Group> getGroups(FieldSearchFilter[] fieldSearchFilters) throws EntException {
        return this.getGroups(null == fieldSearchFilters ? null : Arrays.asList(fieldSearchFilters));
    }

    /**
     * Keeps the groups that match every key filter, sorts them by the ordered filters (in their
     * order), then applies the paging filter; the count is the number of matches before paging.
     */
    @Override
    public SearcherDaoPaginatedResult<Group> getGroups(List<FieldSearchFilter> fieldSearchFilters) throws EntException {
        List<FieldSearchFilter> filters = (null == fieldSearchFilters) ? new ArrayList<>() : fieldSearchFilters;
        List<Group> result;
        synchronized (this) {
            result = new ArrayList<>(this.groups.values());
        }
        Comparator<Group> comparator = null;
        Integer limit = null;
        Integer offset = null;
        for (FieldSearchFilter filter : filters) {
            if (null == filter.getKey()) {
                limit = filter.getLimit();
                offset = filter.getOffset();
                continue;
            }
            Function<Group, String> field = field(filter.getKey());
            result = result.stream().filter(g -> matches(field.apply(g), filter)).collect(Collectors.toList());
            if (null != filter.getOrder()) {
                Comparator<Group> c = Comparator.comparing(field, Comparator.nullsFirst(Comparator.naturalOrder()));
                if (filter.getOrder() == FieldSearchFilter.Order.DESC) {
                    c = c.reversed();
                }
                comparator = (null == comparator) ? c : comparator.thenComparing(c);
            }
        }
        if (null != comparator) {
            result.sort(comparator);
        }
        int count = result.size();
        int from = Math.min(count, (null != offset && offset > 0) ? offset : 0);
        int to = (null != limit && limit > 0) ? Math.min(count, from + limit) : count;
        return new SearcherDaoPaginatedResult<>(count, new ArrayList<>(result.subList(from, to)));
    }

    private static Function<Group, String> field(String key) throws EntException {
        switch (key) {
            case "groupname":
            case "name":
                return Group::getName;
            case "descr":
            case "description":
                return Group::getDescription;
            default:
                throw new EntException("Unknown group filter key '" + key + "'");
        }
    }

    private static boolean matches(String fieldValue, FieldSearchFilter filter) {
        boolean match;
        if (filter.isNullOption()) {
            match = (null == fieldValue);
        } else if (null != filter.getValue()) {
            match = matchesValue(fieldValue, filter.getValue(), filter);
        } else if (null != filter.getAllowedValues() && !filter.getAllowedValues().isEmpty()) {
            match = filter.getAllowedValues().stream().anyMatch(v -> matchesValue(fieldValue, v, filter));
        } else if (null != filter.getStart() || null != filter.getEnd()) {
            match = null != fieldValue
                    && (null == filter.getStart() || fieldValue.compareTo(filter.getStart().toString()) >= 0)
                    && (null == filter.getEnd() || fieldValue.compareTo(filter.getEnd().toString()) <= 0);
        } else {
            // a key alone only orders
            return true;
        }
        return filter.isNotOption() != match;
    }

    private static boolean matchesValue(String fieldValue, Object value, FieldSearchFilter filter) {
        if (null == fieldValue || null == value) {
            return false;
        }
        if (!filter.isLikeOption()) {
            return Objects.equals(fieldValue, value.toString());
        }
        String field = fieldValue.toLowerCase();
        String token = value.toString().toLowerCase();
        FieldSearchFilter.LikeOptionType type = filter.getLikeOptionType();
        switch (null == type ? FieldSearchFilter.LikeOptionType.COMPLETE : type) {
            case RIGHT:
                return field.startsWith(token);
            case LEFT:
                return field.endsWith(token);
            default:
                return field.contains(token);
        }
    }

}
