/*
 * Holds a criteria together with paging, sort order and field projection, collected by chained
 * calls.
 */
package cn.sh.chineseall.framework.dao.core.hql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A criteria with sort, skip, limit and the fields to include; all fields are included when none is named.
 */
public class Query {

    private final Criteria criteria;
    /**
     * Null means no limit was set; skip works the same way.
     */
    private Integer limit;
    private Integer skip;
    /**
     * The LinkedHashMap keeps precedence order. Setting a field again changes its direction but
     * not its place: asc("a").desc("b").desc("a") gives {a=false, b=false}.
     */
    private final Map<String, Boolean> sort = new LinkedHashMap<>();
    /**
     * Nothing removes duplicates, so a field named twice appears twice.
     */
    private final List<String> fields = new ArrayList<>();

    private Query(Criteria criteria) {
        this.criteria = criteria;
    }

    public static Query query(Criteria criteria) {
        return new Query(criteria);
    }

    public Query limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Query skip(int skip) {
        this.skip = skip;
        return this;
    }

    public Query asc(String field) {
        sort.put(field, true);
        return this;
    }

    public Query desc(String field) {
        sort.put(field, false);
        return this;
    }

    public Query include(String... fields) {
        this.fields.addAll(Arrays.asList(fields));
        return this;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getSkip() {
        return skip;
    }

    /**
     * Field to ascending (true) or descending (false), in the order of precedence.
     */
    public Map<String, Boolean> getSort() {
        // Returns the live map, so a caller's changes alter this query.
        return sort;
    }

    public List<String> getFields() {
        // Returns the live list, so a caller's changes alter this query.
        return fields;
    }
}
