/*
 * Carries one like or play row for ReadOppRecordDao. Save inserts a new row and returns its id,
 * even when the po already holds an id; update rewrites the row with the po's id.
 */
package com.ixtavan.community.base.dal.read.po;

import java.util.Date;

/**
 * A row of um.rp_read_opp_record: one like or play of a record by a user.
 */
public class ReadOppRecordPo {
    private Long id;
    private String unionId;
    private Long recordId;
    /**
     * getByRecordIdsAndOppTypeAndStatus filters on this and on status; an empty id list gives an
     * empty result.
     */
    private Integer type;
    private Integer status;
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

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
