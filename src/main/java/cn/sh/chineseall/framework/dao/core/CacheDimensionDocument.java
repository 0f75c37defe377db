package cn.sh.chineseall.framework.dao.core;

import java.io.Serializable;

/**
 * A document that names its own cache keys.
 */
public interface CacheDimensionDocument extends Serializable {

    /**
     * The cache keys of this document; each must be the same at every call for the same document.
     */
    String[] generateCacheDimensions();
}
