/*
 * Default provider that supplies BsonAnnotationIntrospector. It reports Spring's lowest
 * precedence, the largest order value, which ranks after providers keeping the interface's default
 * order of 0.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import org.springframework.core.Ordered;

public final class DefaultJacksonAnnotationIntrospectorProvider implements JacksonAnnotationIntrospectorProvider {
	@Override
	public int getOrder() {
		return Ordered.LOWEST_PRECEDENCE;
	}

	@Override
	public Class<? extends JacksonAnnotationIntrospector> provide() {
		return BsonAnnotationIntrospector.class;
	}
}
