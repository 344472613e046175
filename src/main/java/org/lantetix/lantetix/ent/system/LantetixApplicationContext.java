package org.lantetix.lantetix.ent.system;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Supplier;

import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.system.remotebean.IRemoteBeanCatalogManager;
import org.lantetix.lantetix.ent.system.remotebean.annotation.ProxyAutowired;
import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.PropertyValues;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessor;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * The program's application context, built from Spring XML locations: it hands out the local bean or a
 * proxy of the remote one by strategy, and fills the {@link ProxyAutowired} setters and fields of every
 * bean it creates.
 */
public class LantetixApplicationContext extends ClassPathXmlApplicationContext implements ILantetixApplicationContext {

    private static final Logger logger = LoggerFactory.getLogger(LantetixApplicationContext.class);

    public LantetixApplicationContext(String... configLocations) throws BeansException {
        this(configLocations, true);
    }

    public LantetixApplicationContext(String[] configLocations, boolean refresh) throws BeansException {
        super(configLocations, refresh);
    }

    @Override
    protected void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
        super.postProcessBeanFactory(beanFactory);
        beanFactory.addBeanPostProcessor(new ProxyAutowiredBeanPostProcessor());
    }

    /**
     * The local bean by default; with PROXY_IF_EXISTS a real proxy when an active endpoint exists for the
     * class, else the local bean.
     */
    @Override
    public <T> T getBean(Class<T> type, ExposedBean.Strategy strategy) {
        if (ExposedBean.Strategy.PROXY_IF_EXISTS == strategy) {
            return this.getBean(type, ProxyAutowired.Strategy.FORCE_PROXY_IF_EXISTS);
        }
        return this.getLocalBean(type);
    }

    @Override
    public Object getBean(String name, ProxyAutowired.Strategy strategy) throws BeansException {
        return this.getBean(name, Object.class, strategy);
    }

    @Override
    public <T> T getBean(Class<T> type, ProxyAutowired.Strategy strategy) throws BeansException {
        return this.resolve(() -> this.getLocalBean(type), type, strategy);
    }

    /**
     * The local bean of that name, or a proxy of the class that the catalog maps the name to; without a
     * local bean of that name, the bean of that class by the same strategy. Null when neither is known.
     */
    @Override
    public <T> T getBean(String name, Class<T> type, ProxyAutowired.Strategy strategy) throws BeansException {
        Class<?> clazz = this.getClassFromBeanName(name);
        if (!this.containsBean(name)) {
            return (null != clazz) ? type.cast(this.getBean(clazz, strategy)) : null;
        }
        if (null == clazz) {
            // nothing to proxy
            return this.getBean(name, type);
        }
        return type.cast(this.resolveByName(name, clazz, strategy));
    }

    private <T> T resolveByName(String name, Class<T> clazz, ProxyAutowired.Strategy strategy) {
        return this.resolve(() -> this.getBean(name, clazz), clazz, strategy);
    }

    @Override
    public <T> T getProxyBean(Class<T> type, boolean canReturnMock) throws BeansException {
        IRemoteBeanCatalogManager catalog = this.getCatalog();
        if (null == catalog) {
            return null;
        }
        try {
            return catalog.getProxy(type, canReturnMock);
        } catch (EntException e) {
            throw new BeanCreationException(Endpoint.getProxyBeanName(type), "Error creating the proxy", e);
        }
    }

    /**
     * LOCAL_FIRST: the local bean, else a real proxy; FORCE_PROXY_IF_EXISTS: a real proxy, else the local
     * bean; FORCE_PROXY: a real proxy, else a mock proxy. A real proxy needs an active endpoint.
     */
    private <T> T resolve(Supplier<T> local, Class<T> type, ProxyAutowired.Strategy strategy) {
        switch (null != strategy ? strategy : ProxyAutowired.Strategy.LOCAL_FIRST) {
            case FORCE_PROXY:
                return this.getProxyBean(type, true);
            case FORCE_PROXY_IF_EXISTS:
                T proxy = this.getProxyBean(type, false);
                return (null != proxy) ? proxy : local.get();
            default:
                T bean = local.get();
                return (null != bean) ? bean : this.getProxyBean(type, false);
        }
    }

    private <T> T getLocalBean(Class<T> type) {
        return this.getBeanFactory().getBeanProvider(type).getIfAvailable();
    }

    private Class<?> getClassFromBeanName(String name) {
        IRemoteBeanCatalogManager catalog = this.getCatalog();
        if (null == catalog) {
            return null;
        }
        try {
            return catalog.getClassFromBeanName(name);
        } catch (ClassNotFoundException e) {
            logger.warn("Class of bean {} not found", name, e);
            return null;
        }
    }

    private IRemoteBeanCatalogManager getCatalog() {
        return this.getBeanFactory().getBeanProvider(IRemoteBeanCatalogManager.class).getIfAvailable();
    }

    /**
     * Fills the {@link ProxyAutowired} setters and fields of every bean before its own definition's
     * properties are applied; a property that the definition sets, or a null answer, is left alone.
     */
    private class ProxyAutowiredBeanPostProcessor implements InstantiationAwareBeanPostProcessor {

        @Override
        public PropertyValues postProcessProperties(PropertyValues pvs, Object bean, String beanName) throws BeansException {
            Class<?> clazz = ClassUtils.getUserClass(bean);
            for (Method method : ReflectionUtils.getUniqueDeclaredMethods(clazz)) {
                ProxyAutowired annotation = AnnotatedElementUtils.findMergedAnnotation(method, ProxyAutowired.class);
                if (null == annotation || method.getParameterCount() != 1 || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                PropertyDescriptor property = BeanUtils.findPropertyForMethod(method, clazz);
                if (null != property && pvs.contains(property.getName())) {
                    continue;
                }
                Object value = getBean(method.getParameterTypes()[0], annotation.strategy());
                if (null != value) {
                    ReflectionUtils.makeAccessible(method);
                    ReflectionUtils.invokeMethod(method, bean, value);
                }
            }
            ReflectionUtils.doWithFields(clazz, field -> inject(field, bean, pvs));
            return pvs;
        }

        private void inject(Field field, Object bean, PropertyValues pvs) {
            ProxyAutowired annotation = AnnotatedElementUtils.findMergedAnnotation(field, ProxyAutowired.class);
            if (null == annotation || Modifier.isStatic(field.getModifiers()) || pvs.contains(field.getName())) {
                return;
            }
            Object value = getBean(field.getType(), annotation.strategy());
            if (null != value) {
                ReflectionUtils.makeAccessible(field);
                ReflectionUtils.setField(field, bean, value);
            }
        }

    }

}
