/*
 * Base for Mongo DAOs that adds id handling on top of DocumentMappingSupport. It supplies the
 * shared Mongo mapping builder and can fill in a missing id using the generator declared on the id
 * field's @DocumentId annotation. It can also reject documents that have no id.
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.dao.core.DocumentIdAutoGenerator;
import cn.sh.chineseall.framework.dao.core.NullDocumentIdException;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentId;
import cn.sh.chineseall.framework.dao.core.mapping.DocumentMappingBuilder;
import cn.sh.chineseall.framework.dao.core.mapping.DocumentMappingSupport;
import cn.sh.chineseall.framework.dao.core.mapping.field.IdField;

import java.io.Serializable;

public abstract class MongoDocumentSupport<E extends Serializable, ID extends Serializable>
                                        extends DocumentMappingSupport<E, ID> {

    /* ..................................................................................................................
     * Protected Non-API(s)
     * ..................................................................................................................*/

    /**
     * 在插入记录时预先填充记录ID。
     *
     * <p><b>说明：</b>若文档ID为空，则根据ID字段注解{@link DocumentId}配置的自动生成器生成ID并写入文档。
     * <ul>
     *     <li>生成器为AUTO_INC、DERBY_GENERATED时不支持，抛{@link UnsupportedOperationException}；</li>
     *     <li>生成器返回空时不填充ID。</li>
     * </ul>
     *
     * @param document 文档实例。
     */
    protected void generateDocumentId(E document) {

        // 1.读取文档ID
        ID id = this.getDocumentId(document);

        // An id already present is kept; generation runs only for a null id.
        if(id == null){

            final DocumentIdAutoGenerator generator = this.getDocumentIdAutoGenerator();

            // These two generators are refused with UnsupportedOperationException; any other value
            // is loaded and asked for an id given the document class and id class.
            if(generator == DocumentIdAutoGenerator.AUTO_INC || generator ==DocumentIdAutoGenerator.DERBY_GENERATED){
                throw new UnsupportedOperationException();
            }else{
                ID generated = (ID) generator.load().generate(this.getDocumentClass(), this.getIdClass());

                // A null from the generator leaves the document without an id, so a later
                // checkDocumentId on it throws NullDocumentIdException.
                if(generated != null){
                    id = generated;
                    // write value to document
                    this.setDocumentId(document, id);
                }
            }
        }
    }

    protected DocumentIdAutoGenerator getDocumentIdAutoGenerator(){
        // 1.考察ID字段的注解
        IdField idField = this.getDocumentMapping().idField;

        // NONE is the result whenever the id field carries no @DocumentId annotation.
        DocumentIdAutoGenerator generator  = DocumentIdAutoGenerator.NONE;
        DocumentId documentId = idField.getAnnotation(DocumentId.class);
        if(documentId != null){
            generator = documentId.autoGenerator();
        }

        return generator;
    }

    protected void checkDocumentId(E document) {

        // 1.读取文档ID
        ID id = this.getDocumentId(document);

        // Only verifies; unlike generateDocumentId it never writes to the document.
        if(id == null){
            throw new NullDocumentIdException(document);
        }
    }

    /**
     * Every Mongo DAO instance gets the same builder, so all share one scanner and one name
     * resolver.
     */
    protected DocumentMappingBuilder getDocumentMappingBuilder() {
        return MongoDocumentMappingBuilder.getInstance().getBuilder();
    }
}
