/*
 * Checks that listing tasks by account and source keeps only the rows with status 2. Rows go in
 * straight through JdbcTemplate and come back through the DAO from the same Spring context.
 */
package com.ixtavan.community.base.dal.dao;

import static org.junit.Assert.assertEquals;

import com.ixtavan.community.base.dal.po.CourseLiveTaskPo;

import java.sql.Timestamp;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class CourseLiveTaskDaoTest {

    @Test
    public void listsOnlyTheStatusTwoTasksOfTheAccountAndSource() {
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("dal-context.xml")) {
            JdbcTemplate jdbc = context.getBean(JdbcTemplate.class);
            // A per-run account id below 10^9, so it fits an int, keeps rows from earlier runs out
            // of the listing; nothing is deleted afterwards.
            int accountId = (int) (System.nanoTime() % 1000000000);
            String insert = "insert into um.rp_course_live_task(account_id, source, status, topic, begin_time) values(?, ?, ?, ?, ?)";
            Timestamp begin = Timestamp.valueOf("2026-12-18 19:30:00");
            jdbc.update(insert, accountId, 3, 2, "wanted", begin);
            // Same account and source but status 1, so the listing must leave it out.
            jdbc.update(insert, accountId, 3, 1, "not yet live", begin);
            jdbc.update(insert, accountId, 4, 2, "other source", begin);

            List<CourseLiveTaskPo> tasks = context.getBean(CourseLiveTaskDao.class).getByAccountIdAndSource(accountId, 3);
            assertEquals(1, tasks.size());
            assertEquals("wanted", tasks.get(0).getTopic());
            assertEquals(begin, tasks.get(0).getBeginTime());
        }
    }
}
