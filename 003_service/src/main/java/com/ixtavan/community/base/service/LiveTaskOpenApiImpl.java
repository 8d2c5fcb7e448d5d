package com.ixtavan.community.base.service;

import com.ixtavan.community.base.facade.service.LiveTaskOpenApi;
import com.ixtavan.community.robotcenter.RobotCenterClient;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class LiveTaskOpenApiImpl implements LiveTaskOpenApi {
    @Resource
    private RobotCenterClient robotCenterClient;

    /**
     * For each room, the members of all its slave chatrooms together, as the robot center reports
     * them now; a room with no slave chatroom counts 0.
     */
    @Override
    public HashMap<Integer, Long> queryRealSlaveChatroomCount(List<Integer> roomIds) {
        HashMap<Integer, Long> counts = new HashMap<Integer, Long>();
        for (Integer roomId : roomIds) {
            long count = 0;
            for (String chatroomId : robotCenterClient.getSlaveChatroomIds(roomId)) {
                count += robotCenterClient.getMemberNames(chatroomId).size();
            }
            counts.put(roomId, count);
        }
        return counts;
    }
}
