// Stand-in for LiteOrm's QueryBuilder (com.litesuits.orm, not served by any registry): the entity class,
// an optional "?" where clause with its arguments and an optional order, for LiteOrm.query.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {

    private final WhereBuilder whereBuilder;
    private String orderBy;

    public QueryBuilder(Class<T> entity) {
        whereBuilder = new WhereBuilder(entity);
    }

    public QueryBuilder<T> where(String where, Object... args) {
        whereBuilder.where(where, args);
        return this;
    }

    public QueryBuilder<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Class<T> getEntity() {
        return (Class<T>) whereBuilder.getEntity();
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
