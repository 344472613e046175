// Stand-in for the portal engine: reads content types from the "contentTypes" configuration item,
// the entity types XML with the view page and models of each type, e.g.
// <types>
//   <type code="ART" description="Article" viewPage="news" defaultModel="1" listModel="11">
//     <attribute name="title" type="Text"/>
//     <attribute name="link" type="Link"/>
//     <attribute name="picture" type="Image"/>
//   </type>
// </types>
package com.agiletec.plugins.jacms.aps.system.services.content.parse;

import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.common.entity.parse.EntityTypeDOM;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;
import com.agiletec.plugins.jacms.aps.system.services.content.model.attribute.ImageAttribute;
import com.agiletec.plugins.jacms.aps.system.services.content.model.attribute.LinkAttribute;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Adds the attribute types "Link" and "Image" to the entity ones.
 */
public class ContentTypeDOM extends EntityTypeDOM {

    public ContentTypeDOM() {
        this.setAttributeTypes(Map.of("Link", new LinkAttribute(), "Image", new ImageAttribute()));
    }

    @Override
    protected void fillEntityType(IApsEntity entityType, Element typeElement) {
        if (entityType instanceof Content) {
            Content content = (Content) entityType;
            content.setViewPage(attribute(typeElement, "viewPage"));
            content.setDefaultModel(attribute(typeElement, "defaultModel"));
            content.setListModel(attribute(typeElement, "listModel"));
        }
    }

    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

}
