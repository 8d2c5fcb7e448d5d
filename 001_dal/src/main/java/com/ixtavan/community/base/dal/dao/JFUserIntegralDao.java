/*
 * Contract for a user's point-change records: paged listing with optional creation-time bounds, a
 * matching count for the bounded case, and single inserts.
 */
package com.ixtavan.community.base.dal.dao;

import com.ixtavan.community.base.facade.bo.JFUserIntegralBo;

import java.util.Date;
import java.util.List;

public interface JFUserIntegralDao {
    public List<JFUserIntegralBo> getDetailList(String unionId,Integer accountId,Integer limit,Integer offset,boolean sort);
    public boolean insert(JFUserIntegralBo jfUserIntegralBo);
    public List<JFUserIntegralBo> getDetailList(String unionId, Integer accountId, Date beginTime,
                                                Date endTime, Integer limit, Integer offset, boolean sort);
    /**
     * Counts over the same time window as the bounded getDetailList, so callers can page through
     * it.
     */
    public int getDetailListCount(String unionId,Integer accountId,Date beginTime,Date endTime);
}
