/*
 * Contract for a batch lookup returning a Long count keyed by each room id.
 */
package com.ixtavan.community.base.facade.service;

import java.util.HashMap;
import java.util.List;

public interface LiveTaskOpenApi {
    /**
     * 批量获取课程真实副群人数
     */
	public HashMap<Integer, Long> queryRealSlaveChatroomCount(List<Integer> roomIds);
}
