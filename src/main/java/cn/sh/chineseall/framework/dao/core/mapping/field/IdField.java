/*
 * Marks the field that holds the document id; DocumentMapping uses its accessor to read, write and
 * generate ids.
 */
package cn.sh.chineseall.framework.dao.core.mapping.field;

import cn.sh.chineseall.framework.api.FieldAccessor;
import cn.sh.chineseall.framework.dao.core.mapping.DocumentFieldNameResolver;

public class IdField extends AbstractDocumentField {

    public IdField(FieldAccessor accessor, DocumentFieldNameResolver resolver) {
        super(accessor, resolver);
    }
}
