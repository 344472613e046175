// Stand-in for the portal engine: an image resource.
package com.agiletec.plugins.jacms.aps.system.services.resource.model;

public class ImageResource extends AbstractResource {

}
