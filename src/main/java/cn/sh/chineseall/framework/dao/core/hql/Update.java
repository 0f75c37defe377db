/*
 * Collects the changes of one update in three maps, one per MongoDB update operator, and
 * MongoUpdateTranslator reads them through the getters. Each builder method returns this, so the
 * calls chain.
 */
package cn.sh.chineseall.framework.dao.core.hql;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Field values to set, to set only when the document is inserted, and to increment.
 */
public class Update {

    /**
     * LinkedHashMap keeps keys in the order they were added. Adding a key again replaces its value
     * in that map only, so one key can sit in set and inc at the same time.
     */
    private final Map<String, Object> set = new LinkedHashMap<>();
    private final Map<String, Object> setOnInsert = new LinkedHashMap<>();
    private final Map<String, Number> inc = new LinkedHashMap<>();

    public Update set(String key, Object value) {
        set.put(key, value);
        return this;
    }

    public Update setOnInsert(String key, Object value) {
        setOnInsert.put(key, value);
        return this;
    }

    public Update inc(String key, Number value) {
        inc.put(key, value);
        return this;
    }

    public Map<String, Object> getSet() {
        return set;
    }

    public Map<String, Object> getSetOnInsert() {
        return setOnInsert;
    }

    public Map<String, Number> getInc() {
        return inc;
    }
}
