/*
 * Single shared entry point for making DocumentMappingBuilders. Each create call returns a new
 * builder with an empty cache, so mappings are shared only among callers that use the same
 * builder.
 */
package cn.sh.chineseall.framework.dao.core.mapping;

public final class DocumentMappingBuilderManager {

    private static final DocumentMappingBuilderManager instance = new DocumentMappingBuilderManager();

    public static DocumentMappingBuilderManager getInstance() {
        return instance;
    }

    private DocumentMappingBuilderManager() {
    }

    public DocumentMappingBuilder create(DocumentFieldScanner scanner, DocumentFieldNameResolver resolver) {
        return new DocumentMappingBuilder(scanner, resolver);
    }
}
