// Stand-in for the portal engine: a stored content row.
package com.agiletec.plugins.jacms.aps.system.services.content.model;

import com.agiletec.aps.system.common.entity.model.ApsEntityRecord;

public class ContentRecordVO extends ApsEntityRecord {

}
