package com.ixtavan.community.robotcenter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A stand-in for the robot center, the server whose robot accounts sit in the chatrooms, know
 * their members and post messages into them. It answers from a properties file instead:
 * chatroom.&lt;chatroomId&gt; lists the member names of a chatroom, room.&lt;roomId&gt; the slave
 * chatrooms of a course room, live.&lt;liveId&gt; the chatrooms a live's check-in reminder goes to,
 * each comma-separated. Posting a reminder is a log line.
 */
public class RobotCenterClient {
    private static final Logger log = LoggerFactory.getLogger(RobotCenterClient.class);

    private final Properties entries = new Properties();

    public RobotCenterClient(String file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            entries.load(in);
        }
    }

    private List<String> list(String key) {
        String value = entries.getProperty(key);
        List<String> result = new ArrayList<String>();
        if (value != null) {
            for (String item : value.split(",")) {
                if (!item.trim().isEmpty()) {
                    result.add(item.trim());
                }
            }
        }
        return result;
    }

    public List<String> getMemberNames(String chatroomId) {
        return list("chatroom." + chatroomId);
    }

    public List<String> getSlaveChatroomIds(Integer roomId) {
        return list("room." + roomId);
    }

    public boolean clockRemind(Long liveId) {
        if (entries.getProperty("live." + liveId) == null) {
            return false;
        }
        for (String chatroomId : list("live." + liveId)) {
            log.info("check-in reminder of live {} posted to chatroom {}", liveId, chatroomId);
        }
        return true;
    }
}
