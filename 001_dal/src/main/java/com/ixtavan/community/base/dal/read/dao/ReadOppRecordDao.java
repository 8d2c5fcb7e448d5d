/*
 * Persistence contract for operation records tied to a record id: insert, update, lookup by id,
 * and lookups filtered by union id, type and status for one record id or several.
 */
package com.ixtavan.community.base.dal.read.dao;

import com.ixtavan.community.base.dal.read.po.ReadOppRecordPo;

import java.util.List;

public interface ReadOppRecordDao {
	long save(ReadOppRecordPo record);
	int update(ReadOppRecordPo record);
	ReadOppRecordPo getById(Long id);
	List<ReadOppRecordPo> getByUnionIdAndRecordIdAndStatus(String unionId, Long recordId, Integer type, Integer status);
	List<ReadOppRecordPo> getByRecordIdsAndOppTypeAndStatus(String unionId, List<Long> recordIds, Integer type, Integer status);
}
