// Stand-in for the portal engine: the base entity.
package com.agiletec.aps.system.common.entity.model;

import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApsEntity implements IApsEntity {

    private String id;
    private String typeCode;
    private String description;
    private String mainGroup;
    private Set<String> groups = new HashSet<>();
    private List<AttributeInterface> attributeList = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTypeCode() {
        return typeCode;
    }

    @Override
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getMainGroup() {
        return mainGroup;
    }

    @Override
    public void setMainGroup(String mainGroup) {
        this.mainGroup = mainGroup;
    }

    @Override
    public Set<String> getGroups() {
        return groups;
    }

    @Override
    public List<AttributeInterface> getAttributeList() {
        return attributeList;
    }

    @Override
    public AttributeInterface getAttribute(String name) {
        // This stub scans the list and gives the first attribute of that name; the portal engine's
        // entity reads a name map, which keeps the last one added.
        return this.attributeList.stream().filter(a -> a.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public void addAttribute(AttributeInterface attribute) {
        this.attributeList.add(attribute);
    }

}
