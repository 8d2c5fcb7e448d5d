/*
 * Carries one ledger entry between the facade and JFUserIntegralDao. The caller fills in union id,
 * account id, op type, points, info and time, and insert works out both balances from the account
 * as it stands at that moment. IntegralOpenApiImpl therefore writes the entry before it changes
 * the account, so the before balance is the old one.
 */
package com.ixtavan.community.base.facade.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * One points ledger entry (um.am_jf_user_integral): the balance before and after one operation.
 */
public class JFUserIntegralBo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String unionId;
    private Integer accountId;
    /**
     * Set by insert as preIntegral + opIntegral × opType; for example, 100 before with type -1 and
     * 30 points gives 70.
     */
    private Long currIntegral;
    private Long preIntegral;
    /**
     * Used as a sign: the tests pass -1 and 1, and IntegralOpenApiImpl stores the code of its
     * JifenOpType here.
     */
    private Integer opType;
    private Long opIntegral;
    private String opInfo;
    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public Long getCurrIntegral() {
        return currIntegral;
    }

    public void setCurrIntegral(Long currIntegral) {
        this.currIntegral = currIntegral;
    }

    public Long getPreIntegral() {
        return preIntegral;
    }

    public void setPreIntegral(Long preIntegral) {
        this.preIntegral = preIntegral;
    }

    public Integer getOpType() {
        return opType;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    public Long getOpIntegral() {
        return opIntegral;
    }

    public void setOpIntegral(Long opIntegral) {
        this.opIntegral = opIntegral;
    }

    public String getOpInfo() {
        return opInfo;
    }

    public void setOpInfo(String opInfo) {
        this.opInfo = opInfo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
