// Stand-in for LitePal's FluentQuery (order, limit, find); see stubs/org/litepal/Operator.java.
package org.litepal;

import java.util.List;

/**
 * Has no select, where or offset, unlike LitePal.
 */
public class FluentQuery {
    private String order;
    private String limit;

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> cls) {
        return Operator.find(cls, order, limit);
    }
}
