/*
 * Marks a stored field with no special role; DocumentMappingBuilder also builds one just to learn
 * a field's resolved name when it looks for "_id".
 */
package cn.sh.chineseall.framework.dao.core.mapping.field;

import cn.sh.chineseall.framework.api.FieldAccessor;
import cn.sh.chineseall.framework.dao.core.mapping.DocumentFieldNameResolver;

public class NormalField extends AbstractDocumentField {

    public NormalField(FieldAccessor accessor, DocumentFieldNameResolver resolver) {
        super(accessor, resolver);
    }
}
