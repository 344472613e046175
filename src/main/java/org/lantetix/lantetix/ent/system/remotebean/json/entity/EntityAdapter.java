/*
 * Converts entities to and from a two-property JSON object for Gson: C holds the entity's class
 * name and D holds a flattened RbEntity bean. Serialization wraps the entity in the RbEntity class
 * of the adapter info whose entity class name matches. Deserialization reverses this: it picks the
 * adapter info from C, reads D into its RbEntity class and lets the info inject services. It then
 * asks the type DOM for an entity of the bean's type code and copies the bean's values into it.
 * The adapters collection and application context must be set through the setters before either
 * direction is used.
 */
package org.lantetix.lantetix.ent.system.remotebean.json.entity;

import com.agiletec.aps.system.common.entity.IEntityManager;
import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.common.entity.parse.IEntityTypeDOM;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.Collection;

import org.lantetix.lantetix.ent.system.ILantetixApplicationContext;
import org.lantetix.lantetix.ent.system.remotebean.annotation.ProxyAutowired;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;

public class EntityAdapter implements JsonSerializer<IApsEntity>, JsonDeserializer<IApsEntity> {

    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(EntityAdapter.class);

    /**
     * Keys of the envelope object; deserialize reads exactly the keys serialize writes.
     */
    private static final String CLASSNAME = "C";
    private static final String DATA = "D";

    private ILantetixApplicationContext applicationContext;

    private Collection<IEntityAdapterInfo> adapters;

    @Override
    public JsonElement serialize(IApsEntity entity, Type type, JsonSerializationContext jsc) {
        JsonObject jsonObject = new JsonObject();
        try {
            // Any failure here, including a class with no matching adapter info, is logged and
            // rethrown as JsonParseException.
            IEntityAdapterInfo adapterInfo = getAdapterInfo(entity.getClass().getName());
            RbEntity rbEntity = serializeRbEntity(entity, adapterInfo);
            jsonObject.addProperty(CLASSNAME, entity.getClass().getName());
            jsonObject.add(DATA, jsc.serialize(rbEntity));
            return jsonObject;
        } catch (Exception e) {
            logger.error("Error serializating entity " + entity, e);
            throw new JsonParseException(e);
        }
    }

    protected RbEntity serializeRbEntity(IApsEntity entity, IEntityAdapterInfo adapterInfo) throws Exception {
        // Reflection requires the RbEntity class to have a public constructor taking an
        // IApsEntity.
        Constructor<?> ctor = adapterInfo.getRbEntityClass().getConstructor(IApsEntity.class);
        return (RbEntity) ctor.newInstance(entity);
    }

    @Override
    public IApsEntity deserialize(JsonElement jsonElement, Type type,
            JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            // A missing C property raises a NullPointerException that the catch below turns into
            // JsonParseException.
            String className = jsonObject.get(CLASSNAME).getAsString();

            IEntityAdapterInfo adapterInfo = getAdapterInfo(className);
            if (null != adapterInfo) {
                RbEntity rbEntity = deserializeRbEntity(jsonObject.get(DATA), jsonDeserializationContext, adapterInfo);
                // Gson yields null when D is absent or JSON null, and then no entity is built.
                if (null == rbEntity) {
                    return null;
                }
                // Services are injected before fillEntity runs, so the bean already holds them
                // when attributes are converted.
                adapterInfo.fillRbEntity(rbEntity, getApplicationContext());

                IEntityManager manager = getApplicationContext().getBean(adapterInfo.getEntityManagerClass(), ExposedBean.Strategy.PROXY_IF_EXISTS);
                // The XML config item comes from the manager bean, not from the adapter info's
                // getConfigItem.
                String xmlItem = manager.getConfigItem();

                // Builds an entity of the bean's type code from that config XML; fillEntity then
                // overwrites its id and copies the other values into it.
                IApsEntity entity = getEntityTypeDom(adapterInfo).
                        extractEntityType(rbEntity.getTypeCode(), xmlItem, adapterInfo.getEntityClass(), adapterInfo.getEntityDom(), adapterInfo.getEntityManagerBeanName());
                rbEntity.fillEntity(entity);
                return entity;
            } else {
                logger.error("Null adapter for entity class '" + className + "'");
                return null;
            }
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
    }

    protected IEntityTypeDOM getEntityTypeDom(IEntityAdapterInfo adapterInfo) {
        // Falls back to the baseEntityTypeDom bean when the adapter's named type DOM bean is not
        // found.
        IEntityTypeDOM entityTypeDOM = getApplicationContext().getBean(adapterInfo.getEntityTypeDomBeanName(), IEntityTypeDOM.class, ProxyAutowired.Strategy.LOCAL_FIRST);
        if (null == entityTypeDOM) {
            entityTypeDOM = getApplicationContext().getBean("baseEntityTypeDom", IEntityTypeDOM.class, ProxyAutowired.Strategy.LOCAL_FIRST);
        }
        return entityTypeDOM;
    }

    protected IEntityAdapterInfo getAdapterInfo(String className) {
        // Linear scan by exact class name: the first match wins and null means no adapter, so a
        // subclass of a registered entity class is not matched.
        return getAdapters().stream().filter(t -> t.getEntityClass().getName().equals(className)).findFirst().orElse(null);
    }

    protected RbEntity deserializeRbEntity(JsonElement jsonElement, JsonDeserializationContext jsonDeserializationContext, IEntityAdapterInfo adapterInfo) {
        return jsonDeserializationContext.deserialize(jsonElement, adapterInfo.getRbEntityClass());
    }

    protected ILantetixApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ILantetixApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Collection<IEntityAdapterInfo> getAdapters() {
        return adapters;
    }

    public void setAdapters(Collection<IEntityAdapterInfo> adapters) {
        this.adapters = adapters;
    }

}
