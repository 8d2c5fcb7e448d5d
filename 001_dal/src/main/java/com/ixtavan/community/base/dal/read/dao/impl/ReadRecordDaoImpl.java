/*
 * Stores and reads rows of the um.rp_read_record table through the JdbcTemplate inherited from
 * AdDaoSupport. Inserts return the id the database generates, while updates and the three counter
 * methods report the driver's affected-row count. Every query maps each result row through the
 * shared parseRow helper, and lookups that find nothing return null or an empty list. The uv, like
 * and play counters are raised inside a single UPDATE statement, so no current value is read into
 * Java first.
 */
package com.ixtavan.community.base.dal.read.dao.impl;

import com.ixtavan.community.base.dal.dao.AdDaoSupport;
import com.ixtavan.community.base.dal.read.dao.ReadRecordDao;
import com.ixtavan.community.base.dal.read.po.ReadRecordPo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class ReadRecordDaoImpl extends AdDaoSupport implements ReadRecordDao {
    private static final Logger log = LoggerFactory.getLogger(ReadRecordDaoImpl.class);
    /**
     * Schema-qualified table name. Every statement formats it in through %s, so it becomes part of
     * the SQL text and is never a bind parameter.
     */
    private static final String TABLE = "um.rp_read_record";

    @Override
    public long save(final ReadRecordPo record) {
        // The column order must match setObject indexes 1 to 11 below. `like` is backquoted
        // because LIKE is a SQL keyword. id is absent, so the database assigns it and hands it
        // back as the generated key.
        final String sql = String.format("insert into %s( union_id, list_id, name, cover,  audio_url, media_id, uv, `like`,  play,  status, audio_url_key) " +
                "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", TABLE);
        log.info("sql:{}, record:{}", sql, record);
        // The key holder receives the new id only because the statement is prepared with
        // RETURN_GENERATED_KEYS.
        KeyHolder keyHolder = new GeneratedKeyHolder();
        getJdbcTemplate().update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(
                    Connection connection) throws SQLException {
                PreparedStatement preparedStatement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
                preparedStatement.setObject(1, record.getUnionId());
                preparedStatement.setObject(2, record.getListId());
                preparedStatement.setObject(3, record.getName());
                preparedStatement.setObject(4, record.getCover());
                preparedStatement.setObject(5, record.getAudioUrl());
                preparedStatement.setObject(6, record.getMediaId());
                preparedStatement.setObject(7, record.getUv());
                preparedStatement.setObject(8, record.getLike());
                preparedStatement.setObject(9, record.getPlay());
                preparedStatement.setObject(10, record.getStatus());
                preparedStatement.setObject(11, record.getAudioUrlKey());
                return preparedStatement;
            }
        }, keyHolder);
        // getKey() expects exactly one generated key, which a single-row insert yields. The long
        // value returned below is the new row's id.
        log.info("keyHolder.getKey().intValue(): " + keyHolder.getKey().intValue());
        return keyHolder.getKey().longValue();
    }

    @Override
    public int update(final ReadRecordPo record) {
        // Nine columns are set and id takes the tenth placeholder. media_id and audio_url_key are
        // not in the set list, so an update leaves those columns as they were.
        final String sql = String.format("update %s set  union_id = ?, list_id = ?, name = ?, cover = ?,  audio_url = ?, uv = ?, `like` = ?, play = ?,  status = ? where id = ?", TABLE);
        KeyHolder keyHolder = new GeneratedKeyHolder();
        log.info("sql:{}, record:{}", sql, record);
        int ret = getJdbcTemplate().update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(
                    Connection connection) throws SQLException {
                PreparedStatement preparedStatement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
                preparedStatement.setObject(1, record.getUnionId());
                preparedStatement.setObject(2, record.getListId());
                preparedStatement.setObject(3, record.getName());
                preparedStatement.setObject(4, record.getCover());
                preparedStatement.setObject(5, record.getAudioUrl());
                preparedStatement.setObject(6, record.getUv());
                preparedStatement.setObject(7, record.getLike());
                preparedStatement.setObject(8, record.getPlay());
                preparedStatement.setObject(9, record.getStatus());
                preparedStatement.setObject(10, record.getId());
                return preparedStatement;
            }
        }, keyHolder);
        // The driver's affected-row count. It is 0 when no row has record.getId().
        return ret;
    }

    @Override
    public ReadRecordPo getById(Long id) {
        try {
            String sql = String.format("select * from %s where id=?", TABLE);
            List params = new ArrayList<Object>();
            params.add(id);
            log.info("sql:{}, params:{}", sql, params);
            // queryForObject expects exactly one row. With zero rows it throws
            // EmptyResultDataAccessException, which the catch below turns into null. With more
            // than one row it throws a different exception that is not caught here.
            ReadRecordPo result = getJdbcTemplate().queryForObject(
                    sql, params.toArray(), new RowMapper<ReadRecordPo>() {
                        public ReadRecordPo mapRow(ResultSet rs, int rowNum) throws SQLException {
                            return parseRow(rs);
                        }
                    }
            );
            return result;
        } catch (EmptyResultDataAccessException e) {
            log.error("", e);
            return null;
        }
    }

    @Override
    public List<ReadRecordPo> getByUnionId(String unionId) {
        try {
            String sql = String.format("select * from %s where union_id=?", TABLE);
            List params = new ArrayList<Object>();
            params.add(unionId);
            log.info("sql:{}, params:{}", sql, params);
            // query collects every matching row and gives an empty list, not an exception, when
            // the union id has no records.
            List<ReadRecordPo> result = getJdbcTemplate().query(sql, params.toArray(), new RowMapper<ReadRecordPo>() {
                public ReadRecordPo mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return parseRow(rs);
                }
            });
            return result;
        } catch (EmptyResultDataAccessException e) {
            log.error("", e);
            return null;
        }
    }

    @Override
    public List<ReadRecordPo> getByListId(Long listId) {
        try {
            String sql = String.format("select * from %s where list_id=?", TABLE);
            List params = new ArrayList<Object>();
            params.add(listId);
            log.info("sql:{}, params:{}", sql, params);
            // There is no ORDER BY, so the rows for a list come back in whatever order the
            // database returns them.
            List<ReadRecordPo> result = getJdbcTemplate().query(sql, params.toArray(), new RowMapper<ReadRecordPo>() {
                public ReadRecordPo mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return parseRow(rs);
                }
            });
            return result;
        } catch (EmptyResultDataAccessException e) {
            log.error("", e);
            return null;
        }
    }

    @Override
    public List<ReadRecordPo> getByIds(List<Long> ids) {
        try {
            // "in()" is not valid SQL, so an empty id list matches nothing
            if (ids != null && ids.isEmpty()) {
                return new ArrayList<ReadRecordPo>();
            }
            // The ids are concatenated into the SQL text rather than bound. For ids [3, 7] the
            // loop builds "in(3,7,)", and the replace below turns it into "in(3,7)".
            String sql = String.format("select * from %s where id in(", TABLE);
            for (Long id : ids) {
                sql += id + ",";
            }
            sql += ")";
            // drop the trailing comma before the closing parenthesis
            sql = sql.replaceAll(",\\)", "\\)");
            // params stays empty because every value is already inlined, so the statement has no
            // placeholders to bind.
            List params = new ArrayList<Object>();
            log.info("sql:{}, params:{}", sql, params);
            List<ReadRecordPo> result = getJdbcTemplate().query(sql, params.toArray(), new RowMapper<ReadRecordPo>() {
                public ReadRecordPo mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return parseRow(rs);
                }
            });
            return result;
        } catch (EmptyResultDataAccessException e) {
            log.error("", e);
            return null;
        }
    }

    @Override
    public List<ReadRecordPo> getByUnionIdAndTime(String unionId, Date beginTime, Date endTime) {
        try {
            // Both time bounds are exclusive. With begin 10:00 and end 11:00, a row created at
            // exactly 10:00 or 11:00 is not returned.
            String sql = String.format("select * from %s where union_id=? and create_time > ? and create_time < ?", TABLE);
            List params = new ArrayList<Object>();
            params.add(unionId);
            params.add(beginTime);
            params.add(endTime);
            log.info("sql:{}, params:{}", sql, params);
            List<ReadRecordPo> result = getJdbcTemplate().query(sql, params.toArray(), new RowMapper<ReadRecordPo>() {
                public ReadRecordPo mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return parseRow(rs);
                }
            });
            return result;
        } catch (EmptyResultDataAccessException e) {
            log.error("", e);
            return null;
        }
    }

    @Override
    public boolean addUvCount(final Long recordId, final Integer type) {
        // The increment happens in the database as uv + 1. The result is true exactly when the id
        // matched a row, and type only appears in the log line.
        final String sql = String.format("update %s set  uv = uv + 1 where id=?", TABLE);
        log.info("sql:{}, recordId:{}, type:{}", sql, recordId, type);
        KeyHolder keyHolder = new GeneratedKeyHolder();
        int ret = getJdbcTemplate().update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(
                    Connection connection) throws SQLException {
                PreparedStatement preparedStatement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
                preparedStatement.setObject(1, recordId);
                return preparedStatement;
            }
        }, keyHolder);
        return ret > 0;
    }

    @Override
    public boolean addLikeCount(final Long recordId, final Integer type) {
        // The same pattern as addUvCount applied to the like column, which needs backquotes here
        // because it is a SQL keyword.
        final String sql = String.format("update %s set  `like` = `like` + 1 where id=?", TABLE);
        KeyHolder keyHolder = new GeneratedKeyHolder();
        log.info("sql:{}, recordId:{}, type:{}", sql, recordId, type);
        int ret = getJdbcTemplate().update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(
                    Connection connection) throws SQLException {
                PreparedStatement preparedStatement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
                preparedStatement.setObject(1, recordId);
                return preparedStatement;
            }
        }, keyHolder);
        return ret > 0;
    }

    @Override
    public boolean addPlayCount(final Long recordId, final Integer type) {
        // Raises play by one for the given id and returns true when a row was affected.
        final String sql = String.format("update %s set  play = play + 1 where id=?", TABLE);
        KeyHolder keyHolder = new GeneratedKeyHolder();
        log.info("sql:{}, recordId:{}, type:{}", sql, recordId, type);
        int ret = getJdbcTemplate().update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(
                    Connection connection) throws SQLException {
                PreparedStatement preparedStatement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
                preparedStatement.setObject(1, recordId);
                return preparedStatement;
            }
        }, keyHolder);
        return ret > 0;
    }

    /**
     * Reads columns by name from the select * results. getLong and getInt return 0 for SQL NULL,
     * so a null list_id or counter becomes 0, while getString and getTimestamp give null. media_id
     * and audio_url_key are never read, so their setters are not called here.
     */
    private ReadRecordPo parseRow(ResultSet rs) throws SQLException {
        ReadRecordPo result = new ReadRecordPo();

        result.setId(rs.getLong("id"));
        result.setUnionId(rs.getString("union_id"));
        result.setListId(rs.getLong("list_id"));
        result.setName(rs.getString("name"));
        result.setCover(rs.getString("cover"));
        result.setAudioUrl(rs.getString("audio_url"));
        result.setUv(rs.getInt("uv"));
        // This is a column-label lookup rather than SQL, so "like" needs no backquotes.
        result.setLike(rs.getInt("like"));
        result.setPlay(rs.getInt("play"));
        result.setStatus(rs.getInt("status"));
        // getTimestamp yields java.sql.Timestamp, a subclass of java.util.Date, which is why it
        // can be passed directly to setCreateTime.
        result.setCreateTime(rs.getTimestamp("create_time"));

        return result;
    }

}
