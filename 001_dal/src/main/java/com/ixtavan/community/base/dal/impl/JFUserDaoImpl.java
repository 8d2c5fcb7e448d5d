/*
 * Stores user integral rows in um.am_jf_user through the JdbcTemplate inherited from AdDaoSupport.
 * getJFUser selects the row matching unionId and accountId and hands it to parseRow, which builds
 * a JFUserBo from the columns. insertOrUpdate writes the same six columns with an insert that
 * turns into an update when a duplicate key is hit. Timestamps are written as Timestamp values and
 * read back as strings parsed with one fixed pattern.
 */
package com.ixtavan.community.base.dal.impl;

import com.ixtavan.community.base.dal.AdDaoSupport;
import com.ixtavan.community.base.dal.JFUserDao;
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

@Repository(value = "jFUserDao")
public class JFUserDaoImpl extends AdDaoSupport implements JFUserDao {
	
	private static final Logger log = LoggerFactory.getLogger(JFUserDaoImpl.class);

	/**
	 * Returns null when no row matches, which is logged; any other failure of the query is
	 * thrown.
	 */
	@Override
	public JFUserBo getJFUser(String unionId, Integer accountId) {
		// Stays null unless queryForObject yields a row, so the no-row case reaches the return
		// with null.
		JFUserBo result=null;
		try {
			String sql = "select * from um.am_jf_user where union_id=? and account_id=?";
			List<Object> params = new ArrayList<Object>();
			params.add(unionId);
			params.add(accountId);
			// queryForObject wants exactly one row. Zero rows raise the
			// EmptyResultDataAccessException caught below, while several rows raise an exception
			// that is not caught here.
			result = this.getJdbcTemplate().queryForObject(sql, params.toArray(), new RowMapper<JFUserBo>(){
				@Override
				public JFUserBo mapRow(ResultSet rs, int rowNum) throws SQLException {
					// parseRow returns null when mapping fails, so a matching row can still give a
					// null result.
					return parseRow(rs);
				}
			});
		} catch (EmptyResultDataAccessException e) {
			log.error("getTaskbyID exception.", e);
		}
		return result;
	}

	@Override
	public boolean insertOrUpdate(final JFUserBo e) {
		// The update clause sets all six columns again, so the twelve placeholders take the same
		// values twice, and an existing row gets its create_time replaced as well.
		String sql = "insert into um.am_jf_user(union_id, account_id, integral, total_integral, create_time,update_time)  values(?, ?, ?, ?, ?, ?)"
				+ " on duplicate key "
				+ " update union_id=?, account_id=?, integral=?,total_integral=?, create_time=?, update_time=?";
		final KeyHolder keyHolder = new GeneratedKeyHolder();
		
		log.info("updateStatus - sql:{}, JFUserBo:{}", sql, e);
		int ret = this.getJdbcTemplate().update(new PreparedStatementCreator() {
			@Override
			public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
				PreparedStatement ps = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
				// i walks placeholders 1 to 12. The first six set calls follow the insert column
				// list and the next six follow the update clause, so both must keep that order.
				int i = 1;
				ps.setString(i++, e.getUnionId());
				ps.setInt(i++, e.getAccountId());
				ps.setLong(i++, e.getIntegral());
				ps.setLong(i++, e.getTotalIntegral());
				// A null createTime or updateTime is replaced by the current time.
				if (e.getCreateTime() != null) {
					ps.setTimestamp(i++, new Timestamp(e.getCreateTime().getTime()));
				} else {
					ps.setTimestamp(i++, new Timestamp(new Date().getTime()));
				}
				if (e.getUpdateTime() != null) {
					ps.setTimestamp(i++, new Timestamp(e.getUpdateTime().getTime()));
				} else {
					ps.setTimestamp(i++, new Timestamp(new Date().getTime()));
				}
				ps.setString(i++, e.getUnionId());
				ps.setInt(i++, e.getAccountId());
				ps.setLong(i++, e.getIntegral());
				ps.setLong(i++, e.getTotalIntegral());
				if (e.getCreateTime() != null) {
					ps.setTimestamp(i++, new Timestamp(e.getCreateTime().getTime()));
				} else {
					ps.setTimestamp(i++, new Timestamp(new Date().getTime()));
				}
				if (e.getUpdateTime() != null) {
					ps.setTimestamp(i++, new Timestamp(e.getUpdateTime().getTime()));
				} else {
					ps.setTimestamp(i++, new Timestamp(new Date().getTime()));
				}
				return ps;
			}
		}, keyHolder);
		log.info("ret: "+ret);
		// ret is the affected row count reported by the driver, and any positive count is taken as
		// success.
		return ret>0?true:false;
	}

	/**
	 * Reads columns by name and parses both timestamps as strings with yyyy-MM-dd HH:mm:ss; parse
	 * ignores trailing text such as a fraction of a second. A null or unparsable string, or any
	 * SQLException, is printed and gives null instead of being thrown. A new SimpleDateFormat per
	 * call keeps formatters unshared between threads.
	 */
	private JFUserBo parseRow(ResultSet rs) {
		JFUserBo result = new JFUserBo();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			result.setAccountId(rs.getInt("account_id"));
			result.setCreateTime(sdf.parse(rs.getString("create_time")));
			result.setId(rs.getLong("id"));
			result.setIntegral(rs.getLong("integral"));
			result.setTotalIntegral(rs.getLong("total_integral"));
			result.setUnionId(rs.getString("union_id"));
			result.setUpdateTime(sdf.parse(rs.getString("update_time")));
			return result;
		} catch (Exception err) {
			err.printStackTrace();
			return null;
		}
	}
}
