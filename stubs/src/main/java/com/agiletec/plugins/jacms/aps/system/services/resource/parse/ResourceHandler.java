// Stand-in for the portal engine: fills a resource from its XML.
package com.agiletec.plugins.jacms.aps.system.services.resource.parse;

import com.agiletec.aps.system.services.category.Category;
import com.agiletec.aps.system.services.category.ICategoryManager;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads XML such as
 * <pre>
 * &lt;resource id="42"&gt;&lt;descr&gt;Logo&lt;/descr&gt;&lt;maingroup&gt;free&lt;/maingroup&gt;
 * &lt;masterfile&gt;logo.png&lt;/masterfile&gt;&lt;categories&gt;&lt;category id="home"/&gt;&lt;/categories&gt;&lt;/resource&gt;
 * </pre>
 * into the given resource. Categories are looked up by code in the category manager; unknown codes
 * are skipped.
 */
public class ResourceHandler extends DefaultHandler {

    private final ResourceInterface resource;
    private final ICategoryManager categoryManager;
    private StringBuilder text = new StringBuilder();

    public ResourceHandler(ResourceInterface resource, ICategoryManager categoryManager) {
        this.resource = resource;
        this.categoryManager = categoryManager;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.text = new StringBuilder();
        if ("resource".equals(qName) && null != attributes.getValue("id")) {
            this.resource.setId(attributes.getValue("id"));
        } else if ("category".equals(qName)) {
            Category category = this.categoryManager.getCategory(attributes.getValue("id"));
            if (null != category) {
                this.resource.addCategory(category);
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        this.text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = this.text.toString().trim();
        if ("descr".equals(qName)) {
            this.resource.setDescription(value);
        } else if ("maingroup".equals(qName)) {
            this.resource.setMainGroup(value);
        } else if ("masterfile".equals(qName)) {
            this.resource.setMasterFileName(value);
        }
    }

}
