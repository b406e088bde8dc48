// Stand-in for LiteOrm's AssignType (com.litesuits.orm, not served by any registry): how a primary key gets its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The database numbers new rows; LiteOrm writes the number back into the entity. */
    AUTO_INCREMENT
}
