/*
 * Keeps a log of integral operations in um.am_jf_user_integral, one row per operation, and pages
 * through a user's log. insert first asks the injected JFUserDao for the user's row to get the
 * integral before the operation, computes the value after it, and stores both with the operation.
 * It reads um.am_jf_user but never writes it. getRows builds its query from fixed text plus an
 * optional desc and maps each row with parseRow.
 */
package com.ixtavan.community.base.dal.impl;

import com.ixtavan.community.base.dal.AdDaoSupport;
import com.ixtavan.community.base.dal.JFUserDao;
import com.ixtavan.community.base.dal.JFUserIntegralDao;
import com.ixtavan.community.base.facade.bo.JFUserBo;
import com.ixtavan.community.base.facade.bo.JFUserIntegralBo;
import com.google.gson.Gson;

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
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository(value = "jFUserIntegralDao")
public class JFUserIntegralDaoImpl extends AdDaoSupport implements JFUserIntegralDao {
	private static final Logger log = LoggerFactory.getLogger(JFUserIntegralDaoImpl.class);
	@Resource(name = "jFUserDao")
	private JFUserDao jFUserDao;
	@Override
	public List<JFUserIntegralBo> getRows(String unionId, Integer accountId, Integer limit, Integer offset, boolean sort) {
		// Only the fixed desc keyword is spliced into the text, and all values go through
		// placeholders. With sort false the query ends in order by create_time desc limit ? offset
		// ?.
		String sql = "select * from um.am_jf_user_integral where union_id=? and account_id=? order by create_time";
		if(!sort){
			sql += " desc";
		} 
		sql += " limit ? offset ?";
		List<Object> params = new ArrayList<Object>();
		params.add(unionId);
		params.add(accountId);
		// limit and offset are bound last, in the order the limit ? offset ? clause expects.
		params.add(limit);
		params.add(offset);
		log.info("sql: "+sql);
		log.info("params: "+new Gson().toJson(params));
		// An empty result gives an empty list, and a row that parseRow cannot map shows up as a
		// null element.
		List<JFUserIntegralBo> result = this.getJdbcTemplate().query(sql, params.toArray(), new RowMapper<JFUserIntegralBo>() {
			@Override
			public JFUserIntegralBo mapRow(ResultSet rs, int rowNum) throws SQLException {
				return parseRow(rs);
			}
		});
		return result;
	}

	@Override
	public boolean insert(final JFUserIntegralBo e) {
		String sql = "insert into um.am_jf_user_integral(union_id, account_id, curr_integral, pre_integral, op_type,op_integral,  op_info, create_time) values(?,?,?,?,?,?,?,?)";
		final KeyHolder keyHolder = new GeneratedKeyHolder();
		// The starting balance comes from the user row. When getJFUser returns null, as it does
		// for no row, it counts as zero.
		JFUserBo jifen = jFUserDao.getJFUser(e.getUnionId(), e.getAccountId());
		Long preIntegral;
		Long currIntegral;
		// opType multiplies opIntegral. With a stored integral of 100 and opIntegral 30, opType 1
		// gives currIntegral 130 and opType -1 gives 70.
		if (jifen != null) {
			preIntegral = jifen.getIntegral();
			currIntegral = preIntegral+e.getOpIntegral()*e.getOpType();
		} else {
			// With no user row the operation starts from zero, so opIntegral 50 with opType 1
			// gives pre 0 and curr 50.
			preIntegral = 0L; 
			currIntegral = e.getOpIntegral()*e.getOpType();	
		}
		this.getJdbcTemplate().update(new PreparedStatementCreator() {
			@Override
			public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
				PreparedStatement element = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
				int i = 1;
				// Bound in insert-column order, so currIntegral comes before preIntegral, and
				// setObject leaves the SQL type to the driver.
				element.setObject(i++, e.getUnionId());
				element.setObject(i++, e.getAccountId());
				element.setObject(i++, currIntegral);
				element.setObject(i++, preIntegral);
				element.setObject(i++, e.getOpType());
				element.setObject(i++, e.getOpIntegral());
				element.setObject(i++, e.getOpInfo());
				if (e.getCreateTime() != null) {
					element.setTimestamp(i++, new Timestamp(e.getCreateTime().getTime()));
				} else {
					element.setTimestamp(i++, new Timestamp(new Date().getTime()));
				}
				return element;
			}
		}, keyHolder);
		log.info("keyHolder.getKey().intValue(): " + keyHolder.getKey().intValue());
		// Success is judged by the generated id of the new row being positive, not by an affected
		// row count.
		if(keyHolder.getKey().longValue() > 0){
			return true;
		}
		return false;
	}

	/**
	 * Maps one log row and parses create_time from a string with the same pattern as
	 * JFUserDaoImpl. Any failure is printed and gives null.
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
			return result;
		} catch (Exception err) {
			err.printStackTrace();
			return null;
		}
	}

}
