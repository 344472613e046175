/*
 * Registers JSON handling for action log search beans. getTypes names the concrete
 * ActionLogRecordSearchBean and its interface, and getAdapter supplies an InterfaceAdapter built
 * with true for them; init needs nothing from the Spring context.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import org.lantetix.lantetix.aps.system.services.actionlog.model.ActionLogRecordSearchBean;
import org.lantetix.lantetix.aps.system.services.actionlog.model.IActionLogRecordSearchBean;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ActionLogRecordSearchBeanAdapterLoader implements IAdapterLoader {

    /*
     * (non-Javadoc)
     * 
     * @see org.lantetix.lantetix.ent.system.remotebean.json.IAdapterLoader#
     * init(org.springframework.context.ApplicationContext)
     */
    @Override
    public void init(ApplicationContext context) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.lantetix.lantetix.ent.system.remotebean.json.IAdapterLoader#
     * getTypes()
     */
    @Override
    public Class[] getTypes() {
        // Both the interface and the implementation are listed, so either declared type gets the
        // same kind of adapter.
        Class[] classes = {ActionLogRecordSearchBean.class, IActionLogRecordSearchBean.class};
        return classes;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.lantetix.lantetix.ent.system.remotebean.json.IAdapterLoader#
     * getAdapter()
     */
    @Override
    public Object getAdapter() {
        // A new adapter instance is returned on each call.
        return new InterfaceAdapter(true);
    }

}
