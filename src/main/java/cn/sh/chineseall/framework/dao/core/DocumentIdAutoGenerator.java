/*
 * Names the strategies for filling in a missing id. load hands out the strategy's generator, or
 * throws when the strategy has none.
 */
package cn.sh.chineseall.framework.dao.core;

import org.bson.types.ObjectId;

/**
 * How a document's id is filled when it is inserted without one.
 */
public enum DocumentIdAutoGenerator {
    /**
     * NONE always yields null, so no id is ever made.
     */
    NONE((documentClass, idClass) -> null),
    /**
     * AUTO_INC has no generator here, so load throws UnsupportedOperationException with the
     * constant's name.
     */
    AUTO_INC(null),
    DERBY_GENERATED(null),
    OBJECT_ID((documentClass, idClass) -> {
        // An ObjectId id gets a new ObjectId, and a String id gets that id's 24-character hex
        // form; any other id type gets null.
        if (idClass == ObjectId.class) {
            return new ObjectId();
        }
        if (idClass == String.class) {
            return new ObjectId().toHexString();
        }
        return null;
    });

    private final Generator generator;

    DocumentIdAutoGenerator(Generator generator) {
        this.generator = generator;
    }

    public Generator load() {
        if (generator == null) {
            throw new UnsupportedOperationException(name());
        }
        return generator;
    }

    public interface Generator {
        /**
         * Returns the new id, or null when none can be made for the id class.
         */
        Object generate(Class<?> documentClass, Class<?> idClass);
    }
}
