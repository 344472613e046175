/*
 * Declares, per entity kind, the classes, bean names and DOM that EntityAdapter uses to rebuild an
 * entity from its RbEntity bean.
 */
package org.lantetix.lantetix.ent.system.remotebean.json.entity;

import com.agiletec.aps.system.common.entity.IEntityManager;
import com.agiletec.aps.system.common.entity.model.ApsEntity;
import com.agiletec.aps.system.common.entity.parse.IApsEntityDOM;

import org.lantetix.lantetix.ent.system.ILantetixApplicationContext;

/**
 * Interface used by EntityAdapter implementations, for adding an Entity deserialization capabilities.
 */
public interface IEntityAdapterInfo {

    Class<? extends ApsEntity> getEntityClass();

    Class<? extends RbEntity> getRbEntityClass();

    Class<? extends IEntityManager> getEntityManagerClass();

    String getEntityManagerBeanName();

    String getConfigItem();

    String getEntityTypeDomBeanName();

    IApsEntityDOM getEntityDom();

    /**
     * Called on each freshly deserialized bean before fillEntity, to inject the services that bean
     * needs.
     */
    void fillRbEntity(RbEntity rbEntity, ILantetixApplicationContext applicationContext);

}
