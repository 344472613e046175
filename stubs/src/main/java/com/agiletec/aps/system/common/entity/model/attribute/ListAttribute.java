// Stand-in for the portal engine: a list of attributes of one type for each language code.
package com.agiletec.aps.system.common.entity.model.attribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListAttribute extends AbstractListAttribute {

    private Map<String, List<AttributeInterface>> attributeListMap = new HashMap<>();

    @Override
    public boolean isMultilingual() {
        return true;
    }

    @Override
    public Object getValue() {
        return attributeListMap;
    }

    public Map<String, List<AttributeInterface>> getAttributeListMap() {
        return attributeListMap;
    }

    /**
     * The elements of a language, or null.
     */
    public List<AttributeInterface> getAttributeList(String langCode) {
        return this.attributeListMap.get(langCode);
    }

    /**
     * Appends a new empty element to the list of the language and returns it.
     */
    public AttributeInterface addAttribute(String langCode) {
        AttributeInterface element = this.createElement();
        this.attributeListMap.computeIfAbsent(langCode, k -> new ArrayList<>()).add(element);
        return element;
    }

}
