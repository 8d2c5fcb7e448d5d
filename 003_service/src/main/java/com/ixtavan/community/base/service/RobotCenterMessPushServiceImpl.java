package com.ixtavan.community.base.service;

import com.ixtavan.community.base.facade.service.RobotCenterMessPushService;
import com.ixtavan.community.robotcenter.RobotCenterClient;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class RobotCenterMessPushServiceImpl implements RobotCenterMessPushService {
    @Resource
    private RobotCenterClient robotCenterClient;

    /**
     * Asks the robot center to post the check-in reminder of every live; true only when every one
     * was posted.
     */
    @Override
    public boolean clockRemind(List<Long> liveIds) {
        boolean allPosted = true;
        for (Long liveId : liveIds) {
            allPosted &= robotCenterClient.clockRemind(liveId);
        }
        return allPosted;
    }
}
