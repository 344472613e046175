/*
 * Spring component that supplies the JSON adapter for entities and user profiles. init stores the
 * context, and getAdapter later builds an EntityAdapter from it. The adapter receives every
 * IEntityAdapterInfo bean in that context along with the context itself, so init must run first.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.aps.system.common.entity.model.IApsEntity;

import org.lantetix.lantetix.aps.system.services.userprofile.model.IUserProfile;
import org.lantetix.lantetix.aps.system.services.userprofile.model.UserProfile;
import org.lantetix.lantetix.ent.system.ILantetixApplicationContext;
import org.lantetix.lantetix.ent.system.remotebean.json.entity.EntityAdapter;
import org.lantetix.lantetix.ent.system.remotebean.json.entity.IEntityAdapterInfo;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Loads the json serializer/deserializer of entity objects.
 */
@Component
public class EntityAdapterLoader implements IAdapterLoader {

    private ILantetixApplicationContext applicationContext;

    /**
     * The context must be an ILantetixApplicationContext, or this cast throws ClassCastException.
     */
    public void init(final ApplicationContext context) {
        this.applicationContext = (ILantetixApplicationContext) context;
    }

    @Override
    public Class[] getTypes() {
        Class[] classes = {IApsEntity.class, UserProfile.class, IUserProfile.class};
        return classes;
    }

    @Override
    public Object getAdapter() {
        EntityAdapter ser = new EntityAdapter();
        // The beans are looked up on each call, so only those present at that moment are used;
        // with no such beans, the adapter gets an empty collection.
        ser.setAdapters(this.getApplicationContext().getBeansOfType(IEntityAdapterInfo.class).values());
        ser.setApplicationContext(this.getApplicationContext());
        return ser;
    }

    public ILantetixApplicationContext getApplicationContext() {
        return applicationContext;
    }

}
