// Stand-in for LiteOrm's WhereBuilder (com.litesuits.orm, not served by any registry): a "?" where clause
// with its arguments, for LiteOrm.delete(WhereBuilder).
package com.litesuits.orm.db.assit;

public class WhereBuilder {

    private final Class<?> entity;
    private String where;
    private Object[] args;

    public WhereBuilder(Class<?> entity) {
        this.entity = entity;
    }

    public WhereBuilder where(String where, Object... args) {
        this.where = where;
        this.args = args;
        return this;
    }

    public Class<?> getEntity() {
        return entity;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getArgs() {
        return args;
    }
}
