/*
 * Holds one process-wide DocumentMappingBuilder for Mongo documents. It is created once from the
 * manager, pairing the Mongo field scanner with the Mongo field name resolver.
 * MongoDocumentSupport reaches it through getInstance().getBuilder().
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.dao.core.mapping.DocumentMappingBuilder;
import cn.sh.chineseall.framework.dao.core.mapping.DocumentMappingBuilderManager;

/**
 * @see DocumentMappingBuilderManager
 */
public final class MongoDocumentMappingBuilder {

    /**
     * Created when the class loads, so the private constructor and the manager call run exactly
     * once.
     */
    private static final MongoDocumentMappingBuilder instance = new MongoDocumentMappingBuilder();
    
    public static MongoDocumentMappingBuilder getInstance() {
        return instance;
    }

    private final DocumentMappingBuilder builder;

    public DocumentMappingBuilder getBuilder() {
        return builder;
    }

    private MongoDocumentMappingBuilder() {
        DocumentMappingBuilderManager manager = DocumentMappingBuilderManager.getInstance();
        this.builder = manager.create(MongoDocumentFieldScanner.INSTANCE, MongoDocumentFieldNameResolver.INSTANCE);
    }

}
