/*
 * Persistence contract for read lists: insert, update, fetch by id or union id, a like-count
 * ratio, and per-list counter increments.
 */
package com.ixtavan.community.base.dal.read.dao;

import com.ixtavan.community.base.dal.read.po.ReadListPo;

public interface ReadListDao {
	long save(ReadListPo listPo);
	int update(ReadListPo listPo);
	ReadListPo getById(Long id);
	ReadListPo getByUnionId(String unionId);
	
	Float getLikeWinRatio(Integer like);
	
	boolean addUvCount(Long id, Integer type);
	boolean addLikeCount(Long id, Integer type);
	boolean addPlayCount(Long id, Integer type);
}
