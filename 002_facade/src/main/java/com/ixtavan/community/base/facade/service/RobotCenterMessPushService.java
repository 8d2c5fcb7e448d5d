/*
 * Contract to send a reminder for a list of live ids.
 */
package com.ixtavan.community.base.facade.service;

import java.util.List;

public interface RobotCenterMessPushService {


    /**
     * 打卡提醒
     */
    public boolean clockRemind(List<Long> liveIds);
}
