/*
 * Contract for choosing the introspector class that BsonObjectMapper instantiates. Returning null
 * keeps Jackson's default introspector, and the order defaults to 0.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import org.springframework.core.Ordered;

public interface JacksonAnnotationIntrospectorProvider extends Ordered {
	@Override
	default int getOrder() {
		return 0;
	}
	
	Class<? extends JacksonAnnotationIntrospector> provide();
}
