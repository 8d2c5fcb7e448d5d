/*
 * Keeps a ledger of point changes in um.am_jf_user_integral. insert reads the current balance
 * through the injected JFUserDao, works out the balance before and after the change, and writes
 * one ledger row holding both. The balance row itself is only read here, never written. The two
 * getDetailList overloads page through a user's rows by creation time, and getDetailListCount
 * counts the same time window for totals.
 */
package com.ixtavan.community.base.dal.dao.impl;

import com.ixtavan.community.base.dal.dao.AdDaoSupport;
import com.ixtavan.community.base.dal.dao.JFUserDao;
import com.ixtavan.community.base.dal.dao.JFUserIntegralDao;
import com.ixtavan.community.base.facade.bo.JFUserBo;
import com.ixtavan.community.base.facade.bo.JFUserIntegralBo;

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

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository("jFUserIntegralDao")
public class JFUserIntegralDaoImpl extends AdDaoSupport implements JFUserIntegralDao {
    private static final Logger log = LoggerFactory.getLogger(JFUserIntegralDaoImpl.class);
    /**
     * Injected by the bean name that JFUserDaoImpl registers under; insert uses it to read the
     * current balance.
     */
    @Resource(name = "jFUserDao")
    private JFUserDao jFUserDao;

    @Override
    public List<JFUserIntegralBo> getDetailList(final String unionId, Integer accountId,Integer limit,Integer offset,boolean sort) {
        try{
            // No time filter here: every row for the union id and account can be returned.
            String sql = "select * from um.am_jf_user_integral where union_id=? and account_id=? order by create_time";
            // sort true keeps ascending create_time order; false appends desc, which puts the
            // newest first.
            if(sort == false){
                sql = sql + " desc";
            }
            // limit and offset are bound as parameters; for example, limit 10 with offset 20
            // returns the third page of ten.
            sql = sql + " limit ? offset ?";

            List<Object> params = new ArrayList<Object>();
            params.add(unionId);
            params.add(accountId);
            params.add(limit);
            params.add(offset);
            log.info("sql: {}, params:{}", sql, params);

            // query yields an empty list when nothing matches. A row that parseRow fails to map
            // appears as a null element in the list.
            List<JFUserIntegralBo> result = getJdbcTemplate().query(sql, params.toArray(), new RowMapper<JFUserIntegralBo>() {
                @Override
                public JFUserIntegralBo mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return parseRow(rs);
                }
            });
            return result;
        }catch (EmptyResultDataAccessException e){
            return null;
        }
        
    }

    @Override
    public List<JFUserIntegralBo> getDetailList(String unionId, Integer accountId, Date beginTime, Date endTime, 
                                                Integer limit, Integer offset, boolean sort) {

        try{
            // Both bounds are strict, so a record created exactly at beginTime or endTime is
            // excluded.
            String sql = "select * from um.am_jf_user_integral where union_id=? and account_id=? and create_time>? and create_time<? order by create_time";
            if(sort == false){
                sql = sql + " desc";
            }
            sql = sql + " limit ? offset ?";

            List<Object> params = new ArrayList<Object>();
            params.add(unionId);
            params.add(accountId);
            
            // The bounds are formatted to second precision, which drops milliseconds, and are sent
            // as strings for the database to compare with create_time. A null beginTime or endTime
            // makes format throw, and that is not caught.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String beginTimeStr = sdf.format(beginTime);
            String endTimeStr = sdf.format(endTime);
            
            params.add(beginTimeStr);
            params.add(endTimeStr);
            params.add(limit);
            params.add(offset);
            log.info("sql: {}, params:{}", sql, params);

            List<JFUserIntegralBo> result = getJdbcTemplate().query(sql, params.toArray(), new RowMapper<JFUserIntegralBo>() {
                @Override
                public JFUserIntegralBo mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return parseRow(rs);
                }
            });
            return result;
        }catch (EmptyResultDataAccessException e){
            return null;
        }
        
    }    

    @Override
    public boolean insert(JFUserIntegralBo jfUserIntegralBo) {


        final String sql = "insert into um.am_jf_user_integral(union_id, account_id, curr_integral," +
                " pre_integral, op_type,op_integral,  op_info, create_time) values(?,?,?,?,?,?,?,?)";

        KeyHolder keyHolder = new GeneratedKeyHolder();
        JFUserBo jifen = jFUserDao.getJFUser(jfUserIntegralBo.getUnionId(),jfUserIntegralBo.getAccountId());
        Long preIntegral;
        Long currIntegral;
        if(jifen != null){
            preIntegral = jifen.getIntegral();
            // opType acts as a sign on opIntegral. With a balance of 100, opIntegral 30 and opType
            // -1, pre is 100 and curr is 100 + 30 * -1 = 70.
            currIntegral = jifen.getIntegral() + jfUserIntegralBo.getOpIntegral()*jfUserIntegralBo.getOpType();
        }else{
            // With no balance row the previous balance counts as 0, so curr is just the signed
            // change; for example, opType 1 and opIntegral 50 give 50.
            preIntegral = 0L;
            currIntegral = jfUserIntegralBo.getOpIntegral()*jfUserIntegralBo.getOpType();
        }
        getJdbcTemplate().update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(
                    Connection connection) throws SQLException {
                PreparedStatement element = connection
                        .prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);

                element.setObject(1, jfUserIntegralBo.getUnionId());
                element.setObject(2, jfUserIntegralBo.getAccountId());
                element.setObject(3, currIntegral);
                element.setObject(4, preIntegral);
                element.setObject(5, jfUserIntegralBo.getOpType());
                element.setObject(6, jfUserIntegralBo.getOpIntegral());
                element.setObject(7, jfUserIntegralBo.getOpInfo());
                // A missing creation time falls back to the current time at the moment the
                // statement is built.
                if (jfUserIntegralBo.getCreateTime() != null) {
                    element.setTimestamp(8, new Timestamp(jfUserIntegralBo.getCreateTime().getTime()));
                } else {
                    element.setTimestamp(8, new Timestamp(new Date().getTime()));
                }
                
                return element;
            }
        }, keyHolder);
        
        log.info("keyHolder.getKey().intValue(): " + keyHolder.getKey().intValue());
        // Success is judged by the generated id being positive, not by the affected-row count.
        if(keyHolder.getKey().intValue() > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Maps a row the same way as the balance DAO: times are parsed from strings, and any exception
     * prints the stack trace and returns null for the row. update_time is not read.
     */
    private JFUserIntegralBo parseRow(ResultSet rs) {
        JFUserIntegralBo result = new JFUserIntegralBo();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            result.setAccountId(rs.getInt("account_id"));
            result.setCreateTime(sdf.parse(rs.getString("create_time")));
            result.setCurrIntegral(rs.getLong("curr_integral"));
            result.setId(rs.getLong("id"));
            result.setOpInfo(rs.getString("op_info"));
            result.setOpIntegral(rs.getLong("op_integral"));
            result.setOpType(rs.getInt("op_type"));
            result.setPreIntegral(rs.getLong("pre_integral"));
            result.setUnionId(rs.getString("union_id"));
        }catch (Exception e) {
            e.printStackTrace();
            return null;

        }

        return result;
    }

    @Override
    public int getDetailListCount(String unionId, Integer accountId, Date beginTime, Date endTime) {
        // Uses the same strict window and string-formatted bounds as the bounded getDetailList, so
        // the count matches what that method can page through.
        String sql = "SELECT count(1) FROM um.am_jf_user_integral where union_id=? and account_id=? and create_time>? and create_time<?";

        List<Object> params = new ArrayList<Object>();
        params.add(unionId);
        params.add(accountId);
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String beginTimeStr = sdf.format(beginTime);
        String endTimeStr = sdf.format(endTime);
        
        params.add(beginTimeStr);
        params.add(endTimeStr);

        log.info("sql:{}", sql);
        log.info("params:{}", params);
        // Returns -1 on any failure, so callers can tell an error from a genuine count of 0.
        try {
            int cnt = getJdbcTemplate().queryForObject(
           			    sql,
           			    params.toArray(),
                        Integer.class
            );
            return cnt;
        }catch (Exception e){
            log.error("error",e);
            return -1;
        }
    }
}
