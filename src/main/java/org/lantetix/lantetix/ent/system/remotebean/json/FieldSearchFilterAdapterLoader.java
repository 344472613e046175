package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.entity.model.EntitySearchFilter;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Registers the FieldSearchFilterAdapter for plain and entity search filters, so their date and
 * number values come back as Date and BigDecimal.
 */
@Component
public class FieldSearchFilterAdapterLoader implements IAdapterLoader {

    @Override
    public void init(ApplicationContext context) {
    }

    @Override
    public Class[] getTypes() {
        return new Class[]{FieldSearchFilter.class, EntitySearchFilter.class};
    }

    @Override
    public Object getAdapter() {
        return new FieldSearchFilterAdapter<>();
    }

}
