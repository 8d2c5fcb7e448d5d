/*
 * Holds one live task row as plain mutable fields with no checks. CourseLiveTaskDao fills it, and
 * its getByAccountIdAndSource returns only the rows with status 2 for the given account and
 * source, as the test of that DAO checks.
 */
package com.ixtavan.community.base.dal.po;

import java.util.Date;

/**
 * A row of um.rp_course_live_task.
 */
public class CourseLiveTaskPo {
    /**
     * Stays null until the database assigns it; the DAO test inserts rows without an id.
     */
    private Long id;
    private Integer accountId;
    private Integer source;
    private Integer status;
    private Integer taskType;
    private String topic;
    private Long liveRoomNum;
    /**
     * Comes back as a java.sql.Timestamp. The DAO test compares it with a Timestamp, and
     * Timestamp.equals matches only another Timestamp.
     */
    private Date beginTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Long getLiveRoomNum() {
        return liveRoomNum;
    }

    public void setLiveRoomNum(Long liveRoomNum) {
        this.liveRoomNum = liveRoomNum;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }
}
