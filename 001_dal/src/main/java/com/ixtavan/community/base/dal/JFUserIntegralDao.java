package com.ixtavan.community.base.dal;

import com.ixtavan.community.base.facade.bo.JFUserIntegralBo;

import java.util.List;

public interface JFUserIntegralDao {
	/**
	 * sort true orders by create_time ascending and false descending; limit and offset page the
	 * result.
	 */
	public List<JFUserIntegralBo> getRows(String unionId, Integer accountId, Integer limit, Integer offset, boolean sort);
	public boolean insert(final JFUserIntegralBo e);
}
