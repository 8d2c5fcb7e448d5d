/*
 * Carries one reading list with its uv, like and play counters. ReadListDao saves it and returns
 * the new id. Each counter moves by a delta through its own add call, not through update.
 */
package com.ixtavan.community.base.dal.read.po;

/**
 * A row of um.rp_read_list.
 */
public class ReadListPo {
    private Long id;
    private String unionId;
    private String name;
    private Integer uv;
    /**
     * getLikeWinRatio(n) is the share of all lists with at most n likes: likes 1 to 4 with n = 2
     * give 0.5.
     */
    private Integer like;
    private Integer play;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
