/*
 * Stand-in for the application server's object id: a decimal number, whose digits are its string.
 */
package com.lutris.appserver.server.sql;

import java.math.BigDecimal;

public class ObjectId {

    private final BigDecimal value;

    public ObjectId(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal toBigDecimal() {
        return value;
    }

    public String toString() {
        return value.toPlainString();
    }
}
