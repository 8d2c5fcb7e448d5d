package com.ixtavan.community.base.dal.dao;

import static org.junit.Assert.assertEquals;

import com.ixtavan.community.base.dal.po.CourseLiveTaskPo;

import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class CourseLiveTaskDaoTest {

    @Test
    public void listsOnlyTheStatusTwoTasksOfTheAccountAndSource() {
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("dal-context.xml")) {
            JdbcTemplate jdbc = context.getBean(JdbcTemplate.class);
            int accountId = (int) (System.nanoTime() % 1000000000);
            String insert = "insert into um.rp_course_live_task(account_id, source, status, topic) values(?, ?, ?, ?)";
            jdbc.update(insert, accountId, 3, 2, "wanted");
            jdbc.update(insert, accountId, 3, 1, "not yet live");
            jdbc.update(insert, accountId, 4, 2, "other source");

            List<CourseLiveTaskPo> tasks = context.getBean(CourseLiveTaskDao.class).getByAccountIdAndSource(accountId, 3);
            assertEquals(1, tasks.size());
            assertEquals("wanted", tasks.get(0).getTopic());
        }
    }
}
