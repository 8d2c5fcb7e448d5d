/*
 * Fetches the three chatroom services as beans from the same context Main starts, so the tests run
 * against the wiring the process uses. The expected counts and member names come from the
 * robot-center file, not from this class.
 */
package com.ixtavan.community.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtavan.community.base.facade.service.LiveTaskOpenApi;
import com.ixtavan.community.base.facade.service.RobotCenterMessPushService;
import com.ixtavan.community.base.facade.service.UserInfoMatchService;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Jobs 7 to 10 through the context the start loads, with the robot-center file of the tests
 * (robotcenter.file is set by the build).
 */
public class ChatroomServicesTest {
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() {
        context = new ClassPathXmlApplicationContext(Main.CONTEXT);
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    @Test
    public void roomsCountTheMembersOfAllTheirSlaveChatrooms() {
        HashMap<Integer, Long> counts = context.getBean(LiveTaskOpenApi.class)
                .queryRealSlaveChatroomCount(Arrays.asList(1, 2, 99));
        assertEquals(Long.valueOf(5), counts.get(1));
        assertEquals(Long.valueOf(3), counts.get(2));
        // Room 99 has no slave chatroom, yet it still gets a key with the value 0.
        assertEquals(Long.valueOf(0), counts.get(99));
    }

    @Test
    public void remindersAreTrueOnlyWhenEveryLiveWasPosted() {
        RobotCenterMessPushService push = context.getBean(RobotCenterMessPushService.class);
        assertTrue(push.clockRemind(Arrays.asList(10L, 11L)));
        // Live 999 fails first, yet live 10 is still asked, because &= runs every call; the result
        // is false.
        assertFalse(push.clockRemind(Arrays.asList(999L, 10L)));
    }

    @Test
    public void aUserIsInTheChatroomWhenAnyGivenFieldIsAMemberName() {
        UserInfoMatchService match = context.getBean(UserInfoMatchService.class);
        // At least one of the given nickname and phone is a member name; the null name and the
        // empty email are skipped.
        assertTrue(match.isInChatroom("main", "session", 1, "Zed", "13800000000", null, ""));
        assertTrue(match.isInChatroom("main", "session", 1, null, "", "Nobody", "bob@example.com"));
        assertTrue(match.isInChatroom("main", "session", 1, "", null, "Alice", null));
        // A name that is not a member, with every other field null or empty, gives false.
        assertFalse(match.isInChatroom("main", "session", 1, "", null, "Carol", null));
        // A chatroom absent from the file has no member names to match.
        assertFalse(match.isInChatroom("unknown", "session", 1, "Alice", null, null, null));
    }

    @Test
    public void aNicknameIsInTheChatroomWhenItIsAMemberName() {
        UserInfoMatchService match = context.getBean(UserInfoMatchService.class);
        assertTrue(match.isInChatroomByNickname("Alice", "main"));
        // With the arguments swapped, the chatroom id is looked up as a nickname and is not a
        // member name.
        assertFalse(match.isInChatroomByNickname("main", "Alice"));
        assertFalse(match.isInChatroomByNickname("Carol", "main"));
    }
}
