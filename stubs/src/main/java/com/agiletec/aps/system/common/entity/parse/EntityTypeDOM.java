// Stand-in for the portal engine: reads entity types from an XML configuration item such as
// <types>
//   <type code="PFL" description="Profile">
//     <attribute name="fullname" type="Text"/>
//     <attribute name="emails" type="Monolist"><attribute name="email" type="Text"/></attribute>
//     <attribute name="address" type="Composite"><attribute name="city" type="Text"/></attribute>
//   </type>
// </types>
// A list ("Monolist", "List") holds its one nested attribute type, a "Composite" its elements.
package com.agiletec.aps.system.common.entity.parse;

import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.common.entity.model.SmallEntityType;
import com.agiletec.aps.system.common.entity.model.attribute.AbstractAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.AbstractListAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;
import com.agiletec.aps.system.common.entity.model.attribute.BooleanAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.CompositeAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.DateAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.ListAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.MonoListAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.NumberAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.TextAttribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;
import org.w3c.dom.Element;

public class EntityTypeDOM implements IEntityTypeDOM {

    private final Map<String, AttributeInterface> attributeTypes = new LinkedHashMap<>();

    public EntityTypeDOM() {
        this.attributeTypes.put("Text", new TextAttribute());
        this.attributeTypes.put("Number", new NumberAttribute());
        this.attributeTypes.put("Boolean", new BooleanAttribute());
        this.attributeTypes.put("Date", new DateAttribute());
        this.attributeTypes.put("Composite", new CompositeAttribute());
        this.attributeTypes.put("Monolist", new MonoListAttribute());
        this.attributeTypes.put("List", new ListAttribute());
    }

    /**
     * Both extract methods here leave the entityDom and entityManagerName arguments unused, so the
     * prototypes get no entity DOM, unlike the portal engine, which gives each new prototype the
     * DOM passed in.
     */
    @Override
    public IApsEntity extractEntityType(String typeCode, String xml, Class<? extends IApsEntity> entityClass,
            IApsEntityDOM entityDom, String entityManagerName) throws EntException {
        for (Element typeElement : typeElements(xml)) {
            if (typeElement.getAttribute("code").equals(typeCode)) {
                return this.createEntityType(typeElement, entityClass);
            }
        }
        throw new EntException("Unknown entity type '" + typeCode + "'");
    }

    @Override
    public Map<String, IApsEntity> extractEntityTypes(String xml, Class<? extends IApsEntity> entityClass,
            IApsEntityDOM entityDom, String entityManagerName) throws EntException {
        Map<String, IApsEntity> types = new LinkedHashMap<>();
        for (Element typeElement : typeElements(xml)) {
            IApsEntity entityType = this.createEntityType(typeElement, entityClass);
            types.put(entityType.getTypeCode(), entityType);
        }
        return types;
    }

    @Override
    public List<SmallEntityType> extractSmallEntityTypes(String xml) throws EntException {
        List<SmallEntityType> types = new ArrayList<>();
        for (Element typeElement : typeElements(xml)) {
            types.add(new SmallEntityType(typeElement.getAttribute("code"), ApsEntityDOM.getAttribute(typeElement, "description")));
        }
        return types;
    }

    @Override
    public Map<String, AttributeInterface> getAttributeTypes() {
        return new LinkedHashMap<>(this.attributeTypes);
    }

    /**
     * Adds attribute types to (or replaces among) the built-in ones: Text, Number, Boolean, Date,
     * Composite, Monolist and List.
     */
    public void setAttributeTypes(Map<String, AttributeInterface> attributeTypes) {
        this.attributeTypes.putAll(attributeTypes);
    }

    /**
     * Lets subclasses read more of the type element into the new prototype.
     */
    protected void fillEntityType(IApsEntity entityType, Element typeElement) throws EntException {
        // the base entity has nothing more
    }

    private IApsEntity createEntityType(Element typeElement, Class<? extends IApsEntity> entityClass) throws EntException {
        IApsEntity entityType;
        try {
            entityType = entityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new EntException("Error creating entity of class " + entityClass.getName(), e);
        }
        entityType.setTypeCode(typeElement.getAttribute("code"));
        for (Element attributeElement : AbstractAttribute.childElements(typeElement, "attribute")) {
            entityType.addAttribute(this.createAttribute(attributeElement, null));
        }
        this.fillEntityType(entityType, typeElement);
        return entityType;
    }

    private AttributeInterface createAttribute(Element element, String defaultName) throws EntException {
        String type = element.getAttribute("type");
        AttributeInterface attributeType = this.attributeTypes.get(type);
        if (null == attributeType) {
            throw new EntException("Unknown attribute type '" + type + "'");
        }
        String name = element.hasAttribute("name") ? element.getAttribute("name") : defaultName;
        if (null == name) {
            throw new EntException("Attribute of type '" + type + "' without name");
        }
        AttributeInterface attribute = attributeType.getAttributePrototype();
        attribute.setName(name);
        attribute.setType(type);
        List<Element> children = AbstractAttribute.childElements(element, "attribute");
        if (attribute instanceof CompositeAttribute) {
            for (Element child : children) {
                ((CompositeAttribute) attribute).addAttribute(this.createAttribute(child, null));
            }
        } else if (attribute instanceof AbstractListAttribute) {
            if (children.size() != 1) {
                throw new EntException("List attribute '" + name + "' needs one nested attribute type");
            }
            ((AbstractListAttribute) attribute).setNestedAttributeType(this.createAttribute(children.get(0), name));
        }
        return attribute;
    }

    private static List<Element> typeElements(String xml) throws EntException {
        List<Element> types = AbstractAttribute.childElements(ApsEntityDOM.parse(xml), "type");
        for (Element type : types) {
            if (type.getAttribute("code").isEmpty()) {
                throw new EntException("Entity type without code");
            }
        }
        return types;
    }

}
