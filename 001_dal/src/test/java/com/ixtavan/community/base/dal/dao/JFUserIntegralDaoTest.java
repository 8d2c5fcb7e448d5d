/*
 * Runs the points ledger DAO and the account DAO against the database behind one Spring context,
 * opened once and shared by all tests. Each test works on fresh random union ids, so rows from
 * other tests or runs never mix in and nothing needs cleaning up. The cases cover how insert
 * derives the before and after balances, that insertOrUpdate keeps one account row, and how detail
 * lists page, sort and filter by time.
 */
package com.ixtavan.community.base.dal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixtavan.community.base.facade.bo.JFUserBo;
import com.ixtavan.community.base.facade.bo.JFUserIntegralBo;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The points ledger rules, through the data layer's Spring context on the local MariaDB.
 */
public class JFUserIntegralDaoTest {
    private static ClassPathXmlApplicationContext context;
    private static JFUserDao userDao;
    private static JFUserIntegralDao integralDao;

    @BeforeClass
    public static void start() {
        context = new ClassPathXmlApplicationContext("dal-context.xml");
        userDao = context.getBean("jFUserDao", JFUserDao.class);
        integralDao = context.getBean("jFUserIntegralDao", JFUserIntegralDao.class);
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    /**
     * Builds an unsaved account under account id 1, the id every entry and query in this class
     * uses.
     */
    private static JFUserBo account(String unionId, long integral, long total) {
        JFUserBo user = new JFUserBo();
        user.setUnionId(unionId);
        user.setAccountId(1);
        user.setIntegral(integral);
        user.setTotalIntegral(total);
        return user;
    }

    /**
     * Builds an unsaved ledger entry under account id 1. A null time still gives a row that detail
     * lists return.
     */
    private static JFUserIntegralBo entry(String unionId, int opType, long points, Date time) {
        JFUserIntegralBo e = new JFUserIntegralBo();
        e.setUnionId(unionId);
        e.setAccountId(1);
        e.setOpType(opType);
        e.setOpIntegral(points);
        e.setOpInfo("test");
        e.setCreateTime(time);
        return e;
    }

    @Test
    public void insertWorksOutPreAndCurrentPointsFromTheAccount() {
        String noAccount = UUID.randomUUID().toString();
        // With no account row the before balance is 0, and the after balance is 0 + 30 × -1 = -30;
        // the op type acts as the sign of the points.
        integralDao.insert(entry(noAccount, -1, 30, null));
        JFUserIntegralBo first = integralDao.getDetailList(noAccount, 1, 10, 0, true).get(0);
        assertEquals(Long.valueOf(0), first.getPreIntegral());
        assertEquals(Long.valueOf(-30), first.getCurrIntegral());

        String withAccount = UUID.randomUUID().toString();
        userDao.insertOrUpdate(account(withAccount, 100, 100));
        // The account holds 100, so the entry reads 100 before and 100 - 30 = 70 after.
        integralDao.insert(entry(withAccount, -1, 30, null));
        JFUserIntegralBo second = integralDao.getDetailList(withAccount, 1, 10, 0, true).get(0);
        assertEquals(Long.valueOf(100), second.getPreIntegral());
        assertEquals(Long.valueOf(70), second.getCurrIntegral());
    }

    @Test
    public void upsertUpdatesTheAccountRatherThanAddingOne() {
        String unionId = UUID.randomUUID().toString();
        assertNull(userDao.getJFUser(unionId, 1));
        userDao.insertOrUpdate(account(unionId, 10, 10));
        JFUserBo changed = account(unionId, 25, 40);
        // The second call carries times one hour apart; only the update time is checked against
        // the stored row.
        changed.setCreateTime(new Date(1700000000000L));
        changed.setUpdateTime(new Date(1700003600000L));
        userDao.insertOrUpdate(changed);
        JFUserBo user = userDao.getJFUser(unionId, 1);
        assertEquals(Long.valueOf(25), user.getIntegral());
        assertEquals(Long.valueOf(40), user.getTotalIntegral());
        assertEquals(changed.getUpdateTime(), user.getUpdateTime());
        // Counts rows in um.am_jf_user directly to prove that the second call updated the row
        // rather than inserting one.
        int rows = context.getBean(JdbcTemplate.class).queryForObject(
                "select count(*) from um.am_jf_user where union_id=?", Integer.class, unionId);
        assertEquals(1, rows);
    }

    @Test
    public void detailListsPageOrderAndWindowTheAccountsRows() {
        String unionId = UUID.randomUUID().toString();
        // Truncated to whole seconds, an hour back, so the three entries sit at base, base + 10 s
        // and base + 20 s.
        long base = (System.currentTimeMillis() / 1000 - 3600) * 1000;
        for (int i = 0; i < 3; i++) {
            integralDao.insert(entry(unionId, 1, i + 1, new Date(base + i * 10000)));
        }
        // Another union id at base + 10 s, which no query below may return.
        integralDao.insert(entry(UUID.randomUUID().toString(), 1, 9, new Date(base + 10000)));

        assertEquals(1L, (long) integralDao.getDetailList(unionId, 1, 2, 0, true).get(0).getOpIntegral());
        assertEquals(3L, (long) integralDao.getDetailList(unionId, 1, 2, 0, false).get(0).getOpIntegral());
        // Offset 2 with page size 2 leaves only the third entry.
        List<JFUserIntegralBo> page = integralDao.getDetailList(unionId, 1, 2, 2, true);
        assertEquals(1, page.size());
        assertEquals(3L, (long) page.get(0).getOpIntegral());

        // The window from base + 5 s to base + 30 s takes the entries of 2 and 3 points and leaves
        // out the one at base.
        Date from = new Date(base + 5000);
        Date to = new Date(base + 30000);
        assertEquals(2L, (long) integralDao.getDetailList(unionId, 1, from, to, 10, 0, true).get(0).getOpIntegral());
        assertEquals(3L, (long) integralDao.getDetailList(unionId, 1, from, to, 10, 0, false).get(0).getOpIntegral());
        assertEquals(2, integralDao.getDetailList(unionId, 1, from, to, 10, 0, true).size());
        assertEquals(2, integralDao.getDetailListCount(unionId, 1, from, to));
    }
}
