/*
 * Builds conjunctions of IS and IN conditions as one list that every Criteria of a chain shares.
 * The root has a null key and is not in its own list, so where and and add the conditions while
 * getChain reads them all back.
 */
package cn.sh.chineseall.framework.dao.core.hql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Conditions on document fields, all of which must hold; new Criteria() matches every document.
 */
public class Criteria {

    public enum Operator {
        IS, IN
    }

    /**
     * This list is shared by the root and by every criteria created from it through and.
     */
    private final List<Criteria> chain;
    private final String key;
    private Operator operator;
    private Object value;

    public Criteria() {
        // The root keeps no condition of its own, which is why an empty new Criteria() matches
        // everything.
        this.chain = new ArrayList<>();
        this.key = null;
    }

    private Criteria(List<Criteria> chain, String key) {
        this.chain = chain;
        this.key = key;
        // Each criteria appends itself as it is made, so the chain holds conditions in the order
        // they were created.
        chain.add(this);
    }

    public static Criteria where(String key) {
        // Returns the first condition, not the root; calling and on it extends the same chain.
        return new Criteria().and(key);
    }

    public Criteria and(String key) {
        // Works from any member of the chain. For example, where("a").is(1).and("b").in(list)
        // gives the chain [a IS 1, b IN list].
        return new Criteria(chain, key);
    }

    public Criteria is(Object value) {
        // Calling is or in again overwrites the earlier operator and value, so only the last call
        // counts.
        this.operator = Operator.IS;
        this.value = value;
        return this;
    }

    public Criteria in(Collection<?> values) {
        this.operator = Operator.IN;
        this.value = values;
        return this;
    }

    /**
     * Every condition of the chain this criteria belongs to, in the order they were added.
     */
    public List<Criteria> getChain() {
        // The view is read-only but live, so it also shows conditions added later.
        return Collections.unmodifiableList(chain);
    }

    public String getKey() {
        return key;
    }

    public Operator getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
