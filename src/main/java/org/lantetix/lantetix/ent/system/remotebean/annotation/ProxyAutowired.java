/*
 * Defines a runtime-retained marker for fields, methods or other annotations that carries an
 * injection strategy, one of three enum values, with LOCAL_FIRST applied when none is given.
 */
package org.lantetix.lantetix.ent.system.remotebean.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declare the <b>gRPC</b> injection by specifying the strategy
 *
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ProxyAutowired
{

	enum Strategy {
		LOCAL_FIRST,
		FORCE_PROXY_IF_EXISTS,
		FORCE_PROXY,
	}

	// By default, LOCAL_FIRST
	Strategy strategy() default Strategy.LOCAL_FIRST;

}
