package org.lantetix.lantetix.ent.system.remotebean.json.entity;

import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;
import com.agiletec.aps.system.common.entity.model.attribute.BooleanAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.CompositeAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.DateAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.ITextAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.ListAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.MonoListAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.NumberAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.TextAttribute;
import com.agiletec.aps.util.DateConverter;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.lantetix.lantetix.ent.exception.EntRuntimeException;

/**
 * Represent a generic entity attribute
 */
public class RbEntityAttribute<T extends RbEntityAttribute> {

    /**
     * code of AttributeInterface
     */
    private String code;

    /**
     * value (in case of monolingual )
     */
    private Object value;

    /**
     * values (in case of multilingual)
     */
    private Map<String, Object> values = new HashMap<>();

    /**
     * Indicates the attribute is an element of a ListAttribute
     */
    private boolean listElement;

    /**
     * position of the element inside a ListAttribute
     */
    private int listIndex;

    /**
     * lang of the ListAttribute
     */
    private String listLang;

    /**
     * Name of the element inside a CompositeAttribute
     */
    private String compositeElement;

    /**
     * Constructor of RbEntityAttribute
     * 
     * @param code - code of the attribute to retrieve on the Entity
     */
    public RbEntityAttribute(String code) {
        this.code = code;
    }

    /**
     * Fill this remote bean attribute from a real AttributeInterface
     * 
     * @param attribute AttributeInterface to retrieve information
     */
    protected void fillRbAttribute(AttributeInterface attribute) {
        // A null value leaves this bean untouched: value stays null, values stays an empty map,
        // and the custom hook is not called.
        Object value = attribute.getValue();
        if (null == value) {
            return;
        }
        if (attribute.isSimple()) {
            // Numbers are kept as their string form, for example "12.50"; fillEntityAttribute
            // turns that back into a BigDecimal.
            if (value instanceof String || value instanceof Number) {
                this.setValue(value.toString());
            } else if (value instanceof Boolean) {
                this.setValue(value);
            } else if (value instanceof Date) {
                // This pattern must match the one used for parsing in fillEntityAttribute, so a
                // date survives the round trip.
                String stringDate = DateConverter.getFormattedDate((Date) value, "yyyy-MM-dd HH:mm:ss");
                this.setValue(stringDate);
            } else if (value instanceof Map) {
                // Null entries are dropped because Collectors.toMap throws NullPointerException on
                // null values. Nested attributes become new instances of this same class via
                // getInstance, filled from the nested attribute.
                this.setValues((Map) ((Map<String, Object>) value).entrySet().stream()
                        .filter(e -> e.getValue() != null)
                        .map(e -> {
                            Object mapValue = e.getValue();
                            String key = (String) e.getKey();
                            if (mapValue instanceof AttributeInterface) {
                                T nested = getInstance((AttributeInterface) mapValue);
                                nested.fillRbAttribute((AttributeInterface) mapValue);
                                return new AbstractMap.SimpleEntry<String, Object>(key, nested);
                            } else {
                                return new AbstractMap.SimpleEntry<String, Object>(key, mapValue);
                            }
                        }).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
            } else if (TextAttribute.class.isAssignableFrom(attribute.getClass())) {
                this.setValue(value);
                this.setValues((Map) ((TextAttribute) attribute).getTextMap().entrySet().stream()
                        .map(e -> new AbstractMap.SimpleEntry<>(e.getKey(), e.getValue()))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
            }
            // The subclass hook runs only for simple attributes with a non-null value, after the
            // standard conversion.
            fillCustomRbAttribute(attribute);
        } else {
            throw new EntRuntimeException("Attribute has to be sìmple - code " + attribute.getName() + " - type " + attribute.getType());
        }
    }

    /**
     * Hook to add other special changes in descendant instances
     * 
     * @param attribute AttribiuteInterface source
     */
    protected void fillCustomRbAttribute(AttributeInterface attribute) {
        //overide if needed
    }

    /**
     * Create a new RbEntityAttribute named after an existing AttributeInterface
     * 
     * @param attribute source of information
     * @return new RbEntityAttribute
     */
    protected T getInstance(AttributeInterface attribute) {
        try {
            // Every subclass needs a public constructor taking a single String. Without it, the
            // NoSuchMethodException is wrapped in EntRuntimeException.
            Constructor<? extends RbEntityAttribute> ctor = getClass().getConstructor(String.class);
            // The new instance gets only the attribute name as its code, plus whatever
            // fillRbAttributeInstance copies onto it.
            T rbAttribute = (T) ctor.newInstance(attribute.getName());
            fillRbAttributeInstance(rbAttribute);
            return rbAttribute;
        } catch (Exception e) {
            throw new EntRuntimeException("Error creating instance", e);
        }
    }

    /**
     * Clone object to create a new instance with same values based on the constructor and fillRbAttributeInstance
     * 
     * @return clone instance of this RbEntityAttribute
     */
    public T cloneInstance() {
        try {
            Constructor<? extends RbEntityAttribute> ctor = getClass().getConstructor(String.class);
            // Code and list or composite positioning are copied here. value and values are not, so
            // a subclass must copy them in fillRbAttributeInstance if needed.
            T clone = (T) ctor.newInstance(this.getCode());
            clone.setCompositeElement(this.getCompositeElement());
            clone.setListElement(this.isListElement());
            clone.setListLang(this.getListLang());
            clone.setListIndex(this.getListIndex());
            fillRbAttributeInstance(clone);
            return clone;
        } catch (Exception e) {
            throw new EntRuntimeException("Error creating instance", e);
        }
    }

    /**
     * Extends this method to copy special values in a newly created instance
     * 
     * @param rbAttribute not null object obtained by constructor
     */
    protected void fillRbAttributeInstance(T rbAttribute) {
        //override if needed
    }

    /**
     * Fill an AttributeInterface with same values of current RBAttribute class
     * 
     * @param attribute instance to fill with the values
     */
    public void fillEntityAttribute(AttributeInterface attribute) {
        // After recursing into the named element, execution still falls through to the type checks
        // below with the composite itself.
        if (attribute instanceof CompositeAttribute && null != this.getCompositeElement()) {
            AttributeInterface element = ((CompositeAttribute) attribute).getAttribute(this.getCompositeElement());
            if (null != element) {
                this.fillEntityAttribute(element);
            }
        } else if (attribute instanceof MonoListAttribute && this.isListElement()) {
            MonoListAttribute monoListAtt = (MonoListAttribute) attribute;
            AttributeInterface element;
            // An index inside the list reuses that element. Any other index appends one, so index
            // 5 on a list of size 2 fills a new element at position 2.
            if (null != monoListAtt.getAttributes() && this.getListIndex() < monoListAtt.getAttributes().size()) {
                element = monoListAtt.getAttributes().get(this.getListIndex());
            } else {
                element = monoListAtt.addAttribute();
            }
            this.fillEntityAttribute(element);
        } else if (attribute instanceof ListAttribute && this.isListElement() && null != this.getListLang()) {
            ListAttribute listAtt = (ListAttribute) attribute;
            AttributeInterface element;
            if (null != listAtt.getAttributeList(this.getListLang())
                    && this.getListIndex() < listAtt.getAttributeList(this.getListLang()).size()) {
                element = listAtt.getAttributeList(this.getListLang()).get(this.getListIndex());
            } else {
                element = listAtt.addAttribute(this.getListLang());
            }
            this.fillEntityAttribute(element);
        }
        // Type-specific filling applies to the attribute passed in, whether or not a container
        // branch above recursed.
        if (attribute instanceof ITextAttribute) {
            ITextAttribute textAttribute = (ITextAttribute) attribute;
            // Multilingual text takes every language in values. Otherwise the single value is set
            // with a null language code.
            if (attribute.isMultilingual() && this.getValues() != null && !this.getValues().isEmpty()) {
                this.getValues().keySet().stream().forEach(langCode -> textAttribute.setText(this.getValues().get(langCode).toString(), langCode));
            } else if (null != this.getValue()) {
                textAttribute.setText(this.getValue().toString(), null);
            }
        } else if (attribute instanceof NumberAttribute && null != this.getValue()) {
            // A non-numeric string throws NumberFormatException, which is not caught here.
            BigDecimal number = new BigDecimal(this.getValue().toString());
            ((NumberAttribute) attribute).setValue(number);
        } else if (attribute instanceof BooleanAttribute) {
            ((BooleanAttribute) attribute).setBooleanValue((Boolean) this.getValue());
        } else if (attribute instanceof DateAttribute && null != this.getValue()) {
            // Both setters always run. A successful parse clears the failed string, and a failed
            // parse clears the date while keeping the raw text.
            Date date = null;
            String dateValue = null;
            try {
                date = DateConverter.parseDate(this.getValue().toString(), "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                dateValue = this.getValue().toString();
            }
            ((DateAttribute) attribute).setDate(date);
            ((DateAttribute) attribute).setFailedDateString(dateValue);
        }
        // The hook runs for every attribute, including composite and list containers, after the
        // standard filling.
        fillCustomEntityAttribute(attribute);
    }

    /**
     * Hook that allows custom implementation to provide its own logic to fill other values
     * 
     * @param attribute where this method has to read/set if needed
     */
    protected void fillCustomEntityAttribute(AttributeInterface attribute) {
        //override if needed
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

    public boolean isListElement() {
        return listElement;
    }

    public void setListElement(boolean listElement) {
        this.listElement = listElement;
    }

    public int getListIndex() {
        return listIndex;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public String getListLang() {
        return listLang;
    }

    public void setListLang(String listLang) {
        this.listLang = listLang;
    }

    public String getCompositeElement() {
        return compositeElement;
    }

    public void setCompositeElement(String compositeElement) {
        this.compositeElement = compositeElement;
    }

}
