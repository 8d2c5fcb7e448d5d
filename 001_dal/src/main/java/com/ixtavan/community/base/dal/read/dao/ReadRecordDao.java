/*
 * Persistence contract for read records: insert and update, lookups by id, by list id, by union
 * id, by a batch of ids or by union id within a time window, plus per-record counter increments.
 */
package com.ixtavan.community.base.dal.read.dao;

import com.ixtavan.community.base.dal.read.po.ReadRecordPo;

import java.util.Date;
import java.util.List;

public interface ReadRecordDao {
	long save(ReadRecordPo record);
	int update(ReadRecordPo record);
	ReadRecordPo getById(Long id);
	List<ReadRecordPo> getByListId(Long listId);
	List<ReadRecordPo> getByUnionId(String unionId);
	List<ReadRecordPo> getByIds(List<Long> ids);
	
	List<ReadRecordPo> getByUnionIdAndTime(String unionId, Date startTime, Date endTime);
	
	boolean addUvCount(Long id, Integer type);
	boolean addLikeCount(Long id, Integer type);
	boolean addPlayCount(Long id, Integer type);
}
