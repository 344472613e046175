/*
 * Flattens an entity into a JSON-friendly bean and back. The IApsEntity constructor copies id,
 * type code, description, main group and groups. It turns the attribute tree into a flat list of
 * leaf attribute beans that record their list index, list language or composite element name.
 * fillEntity reverses this onto a prototype entity, matching each attribute bean to the
 * prototype's attribute by code. Subclasses choose the attribute bean class and may override
 * fillRbAttributeInstance to set up each attribute bean.
 */
package org.lantetix.lantetix.ent.system.remotebean.json.entity;

import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;
import com.agiletec.aps.system.common.entity.model.attribute.CompositeAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.ListAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.MonoListAttribute;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a remote bean that corresponds to an Entity.
 */
public abstract class RbEntity<T extends RbEntityAttribute> {

    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(RbEntity.class);

    private String id;
    private String typeCode;
    private String description;
    private String mainGroup;
    private Set<String> groups;
    private List<T> attributes;

    /**
     * Starts with an empty, non-null attribute list so the bean is usable before any attributes
     * are added.
     */
    public RbEntity() {
        attributes = new ArrayList<>();
    }

    public RbEntity(IApsEntity src) {
        attributes = new ArrayList<>();
        setId(src.getId());
        setTypeCode(src.getTypeCode());
        setDescription(src.getDescription());
        setMainGroup(src.getMainGroup());
        setGroups(src.getGroups());
        // Each top-level attribute gets a new bean created with its name, which addRbAttributes
        // may replace with clones for lists and composites.
        if (null != src.getAttributeList()) {
            src.getAttributeList().stream().forEach(a -> {
                T rbAttribute = createRbAttributeInstance(a.getName());
                addRbAttributes(rbAttribute, a);
            });
        }
    }

    protected void addRbAttributes(T rbAttribute, AttributeInterface attribute) {
        // Only simple attributes are added to the list; the container kinds recurse into their
        // elements, and attributes of any other kind are dropped.
        if (attribute.isSimple()) {
            rbAttribute.fillRbAttribute(attribute);
            this.getAttributes().add(rbAttribute);
        } else if (attribute instanceof MonoListAttribute) { //each element is added as a clone of the attribute with its list index
            List<AttributeInterface> list = ((MonoListAttribute) attribute).getAttributes();
            if (null != list) {
                // For example, a mono list with two simple elements yields two beans flagged as
                // list elements, with indexes 0 and 1.
                for (int i = 0; i < list.size(); i++) {
                    AttributeInterface element = list.get(i);
                    T clone = (T) rbAttribute.cloneInstance();
                    clone.setListElement(true);
                    clone.setListIndex(i);
                    this.addRbAttributes(clone, element);
                }
            }
        } else if (attribute instanceof ListAttribute) {
            Map<String, List<AttributeInterface>> map = ((ListAttribute) attribute).getAttributeListMap();
            if (null != map) {
                    // One clone per language records that language, and each element of that
                    // language is cloned from it with its index; en with two elements plus it with
                    // one gives three leaf beans.
                    map.entrySet().stream().forEach(e -> {
                        T clone = (T) rbAttribute.cloneInstance();
                        clone.setListElement(true);
                        clone.setListLang(e.getKey());
                        for (int i = 0; i < e.getValue().size(); i++) {
                            AttributeInterface element = e.getValue().get(i);
                            T cloneEl = (T) clone.cloneInstance();
                            cloneEl.setListIndex(i);
                            this.addRbAttributes(cloneEl, element);
                        }
                    });
            }
        } else if (attribute instanceof CompositeAttribute) {
            List<AttributeInterface> list = ((CompositeAttribute) attribute).getAttributes();
            if (null != list) {
                list.stream().forEach(e -> {
                    T clone = (T) rbAttribute.cloneInstance();
                    clone.setCompositeElement(e.getName());
                    this.addRbAttributes(clone, e);
                });
            }
        }
    }

    protected T createRbAttributeInstance(String code) {
        try {
            // Needs a public constructor of the attribute class taking the attribute code; any
            // reflection failure is logged and rethrown unchecked.
            Constructor<T> ctor = (Constructor<T>) getRbAttributeClass().getConstructor(String.class);
            T rbAttribute = ctor.newInstance(code);
            fillRbAttributeInstance(rbAttribute);
            return rbAttribute;
        } catch (Exception ex) {
            logger.error("Error creating rbAttribute", ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Hook with no default work; it runs for each attribute bean created here and again for each
     * bean in fillEntity.
     */
    protected void fillRbAttributeInstance(T rbAttribute) {
    }

    protected abstract Class<T> getRbAttributeClass();

    public void fillEntity(IApsEntity prototype) {
        // The id is always taken from the bean, even when null, while a null description or main
        // group keeps the prototype's value.
        prototype.setId(this.getId());
        prototype.setDescription(this.getDescription() == null ? prototype.getDescription() : this.getDescription());
        prototype.setMainGroup(this.getMainGroup() == null ? prototype.getMainGroup() : this.getMainGroup());
        if (null != this.getGroups()) {
            // Groups are added to the prototype's own set, so groups it already has are kept.
            prototype.getGroups().addAll(this.getGroups());
        }
        List<T> attributeDtos = getAttributes();
        if (null == attributeDtos) {
            return;
        }
        for (T attributeDto : attributeDtos) {
            // The hook runs again here because attribute beans read by Gson were not created
            // through createRbAttributeInstance.
            this.fillRbAttributeInstance(attributeDto);
            String code = attributeDto.getCode();
            // Bean codes missing from the prototype are skipped; several beans sharing one code,
            // such as list elements, each fill the same attribute.
            AttributeInterface attribute = prototype.getAttribute(code);
            if (null != attribute) {
                attributeDto.fillEntityAttribute(attribute);
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMainGroup() {
        return mainGroup;
    }

    public void setMainGroup(String mainGroup) {
        this.mainGroup = mainGroup;
    }

    public Set<String> getGroups() {
        return groups;
    }

    public void setGroups(Set<String> groups) {
        this.groups = groups;
    }

    public List<T> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<T> attributes) {
        this.attributes = attributes;
    }

}
