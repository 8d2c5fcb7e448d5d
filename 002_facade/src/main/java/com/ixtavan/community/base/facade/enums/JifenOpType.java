/*
 * Two operation kinds with signed codes: ADD is 1, MINUS is -1.
 */
package com.ixtavan.community.base.facade.enums;

public enum JifenOpType {

    ADD(1), MINUS(-1);

    private final Integer code;

    private JifenOpType(final Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return this.code;
    }
}
