/*
 * Carries one record of a reading list, with its own uv, like and play counters, for
 * ReadRecordDao. Save returns the new id, update rewrites by id, and the counters move through
 * separate add calls. Records are found by id, by a set of ids, by list id, by union id, or by
 * union id within a creation-time window.
 */
package com.ixtavan.community.base.dal.read.po;

import java.util.Date;

/**
 * A row of um.rp_read_record.
 */
public class ReadRecordPo {
    private Long id;
    private String unionId;
    /**
     * Ties the record to a ReadListPo id; getByListId returns every record with this value.
     */
    private Long listId;
    private String name;
    private String cover;
    private String audioUrl;
    private String mediaId;
    private Integer uv;
    private Integer like;
    private Integer play;
    private Integer status;
    private String audioUrlKey;
    /**
     * The test's save leaves this unset, yet a read fills it with the row's create_time as a
     * java.sql.Timestamp. getByUnionIdAndTime filters on it, so a record saved just now falls in a
     * window of one hour either side.
     */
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

    public Long getListId() {
        return listId;
    }

    public void setListId(Long listId) {
        this.listId = listId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public Integer getUv() {
        return uv;
    }

    public void setUv(Integer uv) {
        this.uv = uv;
    }

    public Integer getLike() {
        return like;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public Integer getPlay() {
        return play;
    }

    public void setPlay(Integer play) {
        this.play = play;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAudioUrlKey() {
        return audioUrlKey;
    }

    public void setAudioUrlKey(String audioUrlKey) {
        this.audioUrlKey = audioUrlKey;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
