/*
 * Decides whether a user is in a chatroom by looking up the given identifiers among the member
 * names the robot center returns, fetched afresh on each call.
 */
package com.ixtavan.community.base.service;

import com.ixtavan.community.base.facade.service.UserInfoMatchService;
import com.ixtavan.community.robotcenter.RobotCenterClient;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UserInfoMatchServiceImpl implements UserInfoMatchService {
    private static final Logger log = LoggerFactory.getLogger(UserInfoMatchServiceImpl.class);

    @Resource
    private RobotCenterClient robotCenterClient;

    /**
     * True when a member name of the chatroom equals the phone, the email, the nickname or the
     * real name; empty ones are skipped.
     */
    @Override
    public boolean isInChatroom(String chatroomId, String session, Integer role, String nick, String phone, String name, String email) {
        // Logs only the chatroom, session and role; session and role play no other part in the
        // check.
        log.info("isInChatroom chatroomId:{}, session:{}, role:{}", chatroomId, session, role);
        List<String> members = robotCenterClient.getMemberNames(chatroomId);
        // Fields are tried in this order, and the first one found among the member names ends the
        // loop.
        for (String value : new String[] {phone, email, nick, name}) {
            if (value != null && !value.isEmpty() && members.contains(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInChatroomByNickname(String nick, String chatroomId) {
        // Takes the nickname first and the chatroom second, the reverse of isInChatroom, and needs
        // an exact, case-sensitive match.
        return robotCenterClient.getMemberNames(chatroomId).contains(nick);
    }
}
