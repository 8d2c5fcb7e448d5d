/*
 * Tests the points service through a Spring context that start loads once for the whole class. One
 * test reaches the same interface through an RMI proxy. Each test makes a random user id, so rows
 * left by earlier runs or other tests never match. userWithThreeEntries writes a fixed ledger on
 * account 1 that the paging and time-window tests read back.
 */
package com.ixtavan.community.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtavan.community.base.facade.bo.JFUserBo;
import com.ixtavan.community.base.facade.bo.JFUserIntegralBo;
import com.ixtavan.community.base.facade.enums.JifenOpType;
import com.ixtavan.community.base.facade.service.IntegralOpenApi;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

/**
 * Jobs 1 to 6 through the context the start loads; the balance job goes through the RMI export.
 */
public class IntegralOpenApiTest {
    /**
     * Shared by every test and closed in stop; start must have run before any test can reach api.
     */
    private static ClassPathXmlApplicationContext context;
    private static IntegralOpenApi api;
    /** Three ledger entries of 1, 2 and 3 points, ten seconds apart from an hour ago. */
    private static final long BASE = (System.currentTimeMillis() / 1000 - 3600) * 1000;

    @BeforeClass
    public static void start() {
        context = new ClassPathXmlApplicationContext(Main.CONTEXT);
        api = context.getBean(IntegralOpenApi.class);
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    /**
     * Writes 1, 2 and 3 points at BASE, BASE+10000 and BASE+20000 ms. Each write is asserted true,
     * so a failed insert stops the test here instead of surfacing later as a wrong page.
     */
    private static String userWithThreeEntries() {
        String userId = UUID.randomUUID().toString();
        for (int i = 0; i < 3; i++) {
            assertTrue(api.detailInsert(userId, 1, JifenOpType.ADD, (long) i + 1, "entry", new Date(BASE + i * 10000)));
        }
        return userId;
    }

    private static long points(List<JFUserIntegralBo> list, int index) {
        return list.get(index).getOpIntegral();
    }

    @Test
    public void addingAndTakingAwayPointsOverRmiMovesTheAccount() {
        RmiProxyFactoryBean factory = new RmiProxyFactoryBean();
        // The port comes from the rmi.port system property, so the run must set it to where the
        // export listens.
        factory.setServiceUrl("rmi://localhost:" + System.getProperty("rmi.port") + "/IntegralOpenApi");
        factory.setServiceInterface(IntegralOpenApi.class);
        // The proxy is built here, before getObject is called.
        factory.afterPropertiesSet();
        IntegralOpenApi remote = (IntegralOpenApi) factory.getObject();

        String userId = UUID.randomUUID().toString();
        assertTrue(remote.detailInsert(userId, 2, JifenOpType.ADD, 100L, "signed up", new Date(BASE)));
        assertTrue(remote.detailInsert(userId, 2, JifenOpType.MINUS, 30L, "spent", new Date(BASE + 10000)));
        JFUserBo account = remote.getJFUser(userId, 2);
        // Adding 100 and then taking away 30 leaves a balance of 70. The total stays 100 because
        // it only grows with additions.
        assertEquals(Long.valueOf(70), account.getIntegral());
        assertEquals(Long.valueOf(100), account.getTotalIntegral());
        // Page 1 of size 1, newest first, is the MINUS entry at BASE+10000, which records 100
        // before and 70 after.
        JFUserIntegralBo spent = remote.getDetailList(userId, 2, 1, 1, true).get(0);
        assertEquals(Long.valueOf(100), spent.getPreIntegral());
        assertEquals(Long.valueOf(70), spent.getCurrIntegral());
    }

    @Test
    public void accountIsNullUntilItsFirstPoints() {
        String userId = UUID.randomUUID().toString();
        assertNull(api.getJFUser(userId, 1));
        // No date is given. The first entry is a deduction, so the account opens at -5 with a
        // total of 0.
        api.detailInsert(userId, 1, JifenOpType.MINUS, 5L, "fine", null);
        assertEquals(Long.valueOf(-5), api.getJFUser(userId, 1).getIntegral());
        assertEquals(Long.valueOf(0), api.getJFUser(userId, 1).getTotalIntegral());
    }

    @Test
    public void ledgerPagesCountFromOneInTheOrderAsked() {
        String userId = userWithThreeEntries();
        // With true the newest entries come first: page 1 of size 2 holds 3 then 2, and page 2
        // holds 1. With false, page 1 starts at 1.
        List<JFUserIntegralBo> newest = api.getDetailList(userId, 1, 1, 2, true);
        assertEquals(2, newest.size());
        assertEquals(3L, points(newest, 0));
        assertEquals(1L, points(api.getDetailList(userId, 1, 2, 2, true), 0));
        assertEquals(1L, points(api.getDetailList(userId, 1, 1, 2, false), 0));
    }

    @Test
    public void ledgerInATimeWindowKeepsTheOrderAsked() {
        String userId = userWithThreeEntries();
        // The window from BASE+5000 to BASE+30000 holds the 2-point entry (+10000) and the 3-point
        // entry (+20000) but not the 1-point entry at BASE.
        Date from = new Date(BASE + 5000);
        Date to = new Date(BASE + 30000);
        assertEquals(3L, points(api.getDetailList(userId, 1, from, to, 1, 10, true), 0));
        List<JFUserIntegralBo> oldest = api.getDetailList(userId, 1, from, to, 1, 10, false);
        assertEquals(2, oldest.size());
        assertEquals(2L, points(oldest, 0));
    }

    @Test
    public void ledgerCountInATimeWindow() {
        String userId = userWithThreeEntries();
        // The same window as the previous test, so two of the three entries fall inside it.
        assertEquals(2, api.getDetailListCount(userId, 1, new Date(BASE + 5000), new Date(BASE + 30000)));
    }

    @Test
    public void aLedgerEntryIsWrittenAsGiven() {
        String userId = UUID.randomUUID().toString();
        // The entry object is filled directly with opType 1 and no date.
        JFUserIntegralBo detail = new JFUserIntegralBo();
        detail.setUnionId(userId);
        detail.setAccountId(1);
        detail.setOpType(1);
        detail.setOpIntegral(8L);
        detail.setOpInfo("bonus");
        assertTrue(api.detailInsert(detail));
        JFUserIntegralBo written = api.getDetailList(userId, 1, 1, 10, true).get(0);
        assertEquals("bonus", written.getOpInfo());
        // On a fresh user the after-value equals the 8 points. getJFUser is still asserted null,
        // so this overload is expected to write the ledger row without opening an account.
        assertEquals(Long.valueOf(8), written.getCurrIntegral());
        assertNull(api.getJFUser(userId, 1));
    }
}
