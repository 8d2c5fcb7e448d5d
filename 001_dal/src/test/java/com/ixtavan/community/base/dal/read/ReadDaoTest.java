/*
 * Exercises the three reading DAOs against the database behind one Spring context shared by every
 * test. Most tests use a fresh random union id or an id just saved, so old rows do not disturb
 * them. Only the like-ratio test clears rp_read_list, because its result is a share of the whole
 * table. Each save returns the generated id, which the tests reuse for reads, updates and counter
 * calls.
 */
package com.ixtavan.community.base.dal.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtavan.community.base.dal.read.dao.ReadListDao;
import com.ixtavan.community.base.dal.read.dao.ReadOppRecordDao;
import com.ixtavan.community.base.dal.read.dao.ReadRecordDao;
import com.ixtavan.community.base.dal.read.po.ReadListPo;
import com.ixtavan.community.base.dal.read.po.ReadOppRecordPo;
import com.ixtavan.community.base.dal.read.po.ReadRecordPo;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Reading lists, records and likes/plays, through the data layer's Spring context on the local
 * MariaDB.
 */
public class ReadDaoTest {
    private static ClassPathXmlApplicationContext context;
    private static ReadListDao listDao;
    private static ReadRecordDao recordDao;
    private static ReadOppRecordDao oppDao;

    @BeforeClass
    public static void start() {
        context = new ClassPathXmlApplicationContext("dal-context.xml");
        listDao = context.getBean(ReadListDao.class);
        recordDao = context.getBean(ReadRecordDao.class);
        oppDao = context.getBean(ReadOppRecordDao.class);
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    /**
     * Builds an unsaved list with zero uv and play and the given like count.
     */
    private static ReadListPo list(String unionId, int like) {
        ReadListPo list = new ReadListPo();
        list.setUnionId(unionId);
        list.setName("list");
        list.setUv(0);
        list.setLike(like);
        list.setPlay(0);
        return list;
    }

    /**
     * Builds an unsaved record with all counters at zero and status 1.
     */
    private static ReadRecordPo record(String unionId, long listId, String name) {
        ReadRecordPo record = new ReadRecordPo();
        record.setUnionId(unionId);
        record.setListId(listId);
        record.setName(name);
        record.setUv(0);
        record.setLike(0);
        record.setPlay(0);
        record.setStatus(1);
        return record;
    }

    @Test
    public void readListIsSavedUpdatedAndFound() {
        String unionId = UUID.randomUUID().toString();
        ReadListPo list = list(unionId, 0);
        // Save returns the new id, which is put back on the po so update can find the row.
        list.setId(listDao.save(list));
        list.setName("renamed");
        // Update reports the number of rows it changed, 1 here.
        assertEquals(1, listDao.update(list));
        assertEquals("renamed", listDao.getById(list.getId()).getName());
        assertEquals(list.getId(), listDao.getByUnionId(unionId).getId());
    }

    @Test
    public void likeWinRatioIsTheShareOfListsWithAtMostThatManyLikes() {
        // Clears every list, those from other tests included, because the ratio covers the whole
        // table.
        context.getBean(JdbcTemplate.class).update("delete from um.rp_read_list");
        for (int like = 1; like <= 4; like++) {
            listDao.save(list(UUID.randomUUID().toString(), like));
        }
        // The lists have likes 1, 2, 3 and 4; two of the four have at most 2 likes, so the ratio
        // is 2 / 4 = 0.5.
        assertEquals(0.5f, listDao.getLikeWinRatio(2), 0.0001f);
    }

    @Test
    public void readListCountersGoUpByOne() {
        // Starts with 5 likes, so one add makes 6, while uv and play go from 0 to 1.
        long id = listDao.save(list(UUID.randomUUID().toString(), 5));
        assertTrue(listDao.addUvCount(id, 1));
        assertTrue(listDao.addLikeCount(id, 1));
        assertTrue(listDao.addPlayCount(id, 1));
        ReadListPo list = listDao.getById(id);
        assertEquals(Integer.valueOf(1), list.getUv());
        assertEquals(Integer.valueOf(6), list.getLike());
        assertEquals(Integer.valueOf(1), list.getPlay());
        // No row has id -1, so the add reports false.
        assertFalse(listDao.addUvCount(-1L, 1));
    }

    @Test
    public void readRecordsAreSavedUpdatedAndFound() {
        String unionId = UUID.randomUUID().toString();
        // A list id unique to this run, so getByListId sees only the records saved here.
        long listId = System.nanoTime();
        ReadRecordPo first = record(unionId, listId, "first");
        first.setId(recordDao.save(first));
        long second = recordDao.save(record(unionId, listId, "second"));
        recordDao.save(record(UUID.randomUUID().toString(), listId + 1, "other"));

        first.setStatus(2);
        assertEquals(1, recordDao.update(first));
        assertEquals(Integer.valueOf(2), recordDao.getById(first.getId()).getStatus());
        assertEquals(2, recordDao.getByListId(listId).size());
        assertEquals(2, recordDao.getByUnionId(unionId).size());
        assertEquals(2, recordDao.getByIds(Arrays.asList(first.getId(), second)).size());
        // An empty id list gives an empty result.
        assertTrue(recordDao.getByIds(Collections.<Long>emptyList()).isEmpty());

        long now = System.currentTimeMillis();
        // Reads create_time straight from the table to compare it with what the DAO maps.
        Timestamp created = context.getBean(JdbcTemplate.class).queryForObject(
                "select create_time from um.rp_read_record where id=?", Timestamp.class, second);
        assertEquals(created, recordDao.getById(second).getCreateTime());
        // The records were saved just before now, so a window of an hour either side holds both;
        // this needs the database and JVM clocks to agree within an hour.
        assertEquals(2, recordDao.getByUnionIdAndTime(unionId, new Date(now - 3600000), new Date(now + 3600000)).size());
        assertEquals(0, recordDao.getByUnionIdAndTime(unionId, new Date(now + 3600000), new Date(now + 7200000)).size());
    }

    @Test
    public void readRecordCountersGoUpByOne() {
        long id = recordDao.save(record(UUID.randomUUID().toString(), 1L, "counted"));
        assertTrue(recordDao.addUvCount(id, 1));
        assertTrue(recordDao.addLikeCount(id, 1));
        assertTrue(recordDao.addPlayCount(id, 1));
        ReadRecordPo record = recordDao.getById(id);
        assertEquals(Integer.valueOf(1), record.getUv());
        assertEquals(Integer.valueOf(1), record.getLike());
        assertEquals(Integer.valueOf(1), record.getPlay());
    }

    @Test
    public void likesAndPlaysAreSavedUpdatedAndFound() {
        String unionId = UUID.randomUUID().toString();
        ReadOppRecordPo like = new ReadOppRecordPo();
        like.setUnionId(unionId);
        like.setRecordId(11L);
        like.setType(1);
        like.setStatus(1);
        // The same po is saved twice with only the record id changed; the second save adds a new
        // row for record 12 and leaves the first row alone.
        like.setId(oppDao.save(like));
        like.setRecordId(12L);
        oppDao.save(like);
        like.setRecordId(11L);
        like.setStatus(0);
        // Update targets the first row by its id and sets record 11's status to 0.
        assertEquals(1, oppDao.update(like));

        assertEquals(Integer.valueOf(0), oppDao.getById(like.getId()).getStatus());
        assertEquals(1, oppDao.getByUnionIdAndRecordIdAndStatus(unionId, 11L, 1, 0).size());
        // Only record 12 still has status 1, so only it comes back.
        List<ReadOppRecordPo> active = oppDao.getByRecordIdsAndOppTypeAndStatus(unionId, Arrays.asList(11L, 12L), 1, 1);
        assertEquals(1, active.size());
        assertEquals(Long.valueOf(12), active.get(0).getRecordId());
        assertTrue(oppDao.getByRecordIdsAndOppTypeAndStatus(unionId, Collections.<Long>emptyList(), 1, 1).isEmpty());
    }
}
