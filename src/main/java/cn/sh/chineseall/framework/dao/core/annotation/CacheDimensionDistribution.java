/*
 * Classifies where a DAO's cache keys come from.
 */
package cn.sh.chineseall.framework.dao.core.annotation;

/**
 * Which fields a DAO's cache keys come from.
 */
public enum CacheDimensionDistribution {
    NONE,
    ID_FIELD,
    OTHER_FIELDS,
    ID_AND_OTHER_FIELDS;

    public boolean isContainsId() {
        return this == ID_FIELD || this == ID_AND_OTHER_FIELDS;
    }

    /**
     * True only for ID_FIELD, the case where the id is the only dimension that
     * CacheBean.eagerInsert refers to.
     */
    public boolean isUniqueId() {
        return this == ID_FIELD;
    }
}
