/*
 * Carries one points account between the facade and the DAOs as plain mutable fields.
 * JFUserDao.insertOrUpdate keeps a single row per union id and updates the balances and update
 * time when the row exists.
 */
package com.ixtavan.community.base.facade.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * A points account (um.am_jf_user): the balance and the total ever added, per union id and account id.
 */
public class JFUserBo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String unionId;
    private Integer accountId;
    /**
     * IntegralOpenApiImpl reads the stored value first and changes it by points times the op
     * type's code.
     */
    private Long integral;
    /**
     * Grows by the points of ADD operations only; other op types leave it unchanged.
     */
    private Long totalIntegral;
    private Date createTime;
    private Date updateTime;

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

    public Long getIntegral() {
        return integral;
    }

    public void setIntegral(Long integral) {
        this.integral = integral;
    }

    public Long getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(Long totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
