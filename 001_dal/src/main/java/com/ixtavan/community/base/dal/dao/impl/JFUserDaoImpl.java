/*
 * Reads and writes one points-balance row per union id and account in um.am_jf_user. getJFUser
 * selects the row and maps it through parseRow. insertOrUpdate writes every field in one MySQL
 * upsert, so the same call serves first creation and later changes.
 */
package com.ixtavan.community.base.dal.dao.impl;

import com.ixtavan.community.base.dal.dao.AdDaoSupport;
import com.ixtavan.community.base.dal.dao.JFUserDao;
import com.ixtavan.community.base.facade.bo.JFUserBo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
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

@Repository("jFUserDao")
public class JFUserDaoImpl extends AdDaoSupport implements JFUserDao {
    private static final Logger log = LoggerFactory.getLogger(JFUserDaoImpl.class);

    @Override
    public JFUserBo getJFUser(final String unionId, Integer accountId) {
        try{
            String sql = "select * from um.am_jf_user where union_id=? and account_id=?";
            List<Object> params = new ArrayList<Object>();
            params.add(unionId);
            params.add(accountId);
            log.info("sql:{}, params:{}",sql,params);
            // queryForObject expects exactly one row. With none it raises
            // EmptyResultDataAccessException, which becomes null below; two or more raise a size
            // exception that is not caught here. A row that parseRow cannot map also yields null,
            // so null does not always mean the row is absent.
            JFUserBo result = getJdbcTemplate().queryForObject(sql,params.toArray(),new RowMapper<JFUserBo>() {
                @Override
                public JFUserBo mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return parseRow(rs);
                }
            });
            return result;
        }catch (EmptyResultDataAccessException e){
            return null;
        }
        
    }


    @Override
    public boolean insertOrUpdate(final JFUserBo jfUserBo) {

        // The update branch rebinds all six values. An existing row therefore has its integral and
        // total replaced, not incremented, and its create_time overwritten with the given value or
        // the current time.
        final String sql = "insert into um.am_jf_user(union_id, account_id, integral, total_integral, create_time,update_time)  values(?, ?, ?, ?, ?, ?) on duplicate key " 
        		+" update union_id=?, account_id=?, integral=?,total_integral=?, create_time=?, update_time=?" ;
        KeyHolder keyHolder = new GeneratedKeyHolder();
        log.info("updateStatus - sql:{}, JFUserBo:{}",sql,jfUserBo);
        // With MySQL's upsert the affected-row count is 1 for a new row and 2 for a changed one,
        // and either yields true. A row that already holds identical values can report 0 and yield
        // false.
        int ret = getJdbcTemplate().update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(
                    Connection connection) throws SQLException {
                PreparedStatement ps = connection
                        .prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
                ps.setString(1, jfUserBo.getUnionId());
                ps.setInt(2, jfUserBo.getAccountId());
                ps.setLong(3, jfUserBo.getIntegral());
                ps.setLong(4, jfUserBo.getTotalIntegral());
                // A null create or update time falls back to the current time. Each of the four
                // timestamp slots calls new Date separately, so the fallbacks can differ by milliseconds.
                if (jfUserBo.getCreateTime() != null) {
                    ps.setTimestamp(5, new Timestamp(jfUserBo.getCreateTime().getTime()));
                } else {
                    ps.setTimestamp(5, new Timestamp(new Date().getTime()));
                }
                if (jfUserBo.getUpdateTime() != null) {
                    ps.setTimestamp(6, new Timestamp(jfUserBo.getUpdateTime().getTime()));
                } else {
                    ps.setTimestamp(6, new Timestamp(new Date().getTime()));
                } 
                
                // Slots 7 to 12 repeat slots 1 to 6 in the same order for the update clause; the
                // two halves must stay in step with the column lists.
                ps.setString(7, jfUserBo.getUnionId());
                ps.setInt(8, jfUserBo.getAccountId());
                ps.setLong(9, jfUserBo.getIntegral());
                ps.setLong(10, jfUserBo.getTotalIntegral());
                if (jfUserBo.getCreateTime() != null) {
                    ps.setTimestamp(11, new Timestamp(jfUserBo.getCreateTime().getTime()));
                } else {
                    ps.setTimestamp(11, new Timestamp(new Date().getTime()));
                }
                if (jfUserBo.getUpdateTime() != null) {
                    ps.setTimestamp(12, new Timestamp(jfUserBo.getUpdateTime().getTime()));
                } else {
                    ps.setTimestamp(12, new Timestamp(new Date().getTime()));
                } 
                return ps;
            }
        }, keyHolder);
        log.info("ret: " + ret);
        return ret>0;
    }


    /**
     * Timestamps are read as strings and parsed with the pattern. DateFormat.parse stops after the
     * seconds and ignores any text that follows, such as a fractional part.
     */
    private JFUserBo parseRow(ResultSet rs) {
        JFUserBo result = new JFUserBo();
        // A new formatter on each call keeps it out of shared use, as SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
        	 result.setAccountId(rs.getInt("account_id"));
             result.setCreateTime(sdf.parse(rs.getString("create_time")));
             result.setId(rs.getLong("id"));
             result.setIntegral(rs.getLong("integral"));
             result.setTotalIntegral(rs.getLong("total_integral"));
             result.setUnionId(rs.getString("union_id")); 
             result.setUpdateTime(sdf.parse(rs.getString("update_time")));
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return result;

    }
    
}
