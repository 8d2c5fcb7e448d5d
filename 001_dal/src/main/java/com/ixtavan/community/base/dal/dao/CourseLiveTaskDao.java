/*
 * Contract for reading course live tasks filtered by account and source.
 */
package com.ixtavan.community.base.dal.dao;

import com.ixtavan.community.base.dal.po.CourseLiveTaskPo;

import java.util.List;

public interface CourseLiveTaskDao {
	
	public List<CourseLiveTaskPo>  getByAccountIdAndSource(Integer accountId,Integer source);
}
