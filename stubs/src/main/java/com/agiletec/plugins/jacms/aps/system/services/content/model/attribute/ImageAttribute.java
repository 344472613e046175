// Stand-in for the portal engine: an attribute holding an image resource per language.
package com.agiletec.plugins.jacms.aps.system.services.content.model.attribute;

public class ImageAttribute extends AbstractResourceAttribute {

}
