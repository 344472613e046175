// Stand-in for the portal engine: an attachment resource.
package com.agiletec.plugins.jacms.aps.system.services.resource.model;

public class AttachResource extends AbstractResource {

}
