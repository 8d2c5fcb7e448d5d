/*
 * Spring JDBC implementation of ReadOppRecordDao over um.rp_read_opp_record, where each row links
 * a union id to a record id with a type and a status. Writes bind values by position and return
 * either the generated id or the affected-row count. Reads map rows through parseRow, which also
 * reads create_time, a column the insert does not set. The lookup by id yields null when no row
 * matches. The list lookups filter on union id, type and status, either for one record id or for a
 * set of ids written into an in clause.
 */
package com.ixtavan.community.base.dal.read.dao.impl;

import com.ixtavan.community.base.dal.dao.AdDaoSupport;
import com.ixtavan.community.base.dal.read.dao.ReadOppRecordDao;
import com.ixtavan.community.base.dal.read.po.ReadOppRecordPo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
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
public class ReadOppRecordDaoImpl extends AdDaoSupport implements ReadOppRecordDao {
	private static final Logger log = LoggerFactory.getLogger(ReadOppRecordDaoImpl.class);
	
	private static final String TABLE = "um.rp_read_opp_record";

	/**
	 * Inserts union_id, record_id, type and status and returns the database-generated id. The id
	 * on the record is ignored, and create_time is left to the table.
	 */
	@Override
	public long save(final ReadOppRecordPo record) {
		final String sql = String.format("insert into %s"
				+ "( union_id, record_id, type, status) " 
				+ "values(?, ?, ?, ?)", TABLE);
		log.info("sql:{}, record:{}", sql, record);
		KeyHolder keyHolder = new GeneratedKeyHolder();
	    getJdbcTemplate().update(new PreparedStatementCreator() {
			
			@Override
			public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
				PreparedStatement element = connection.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
				
				element.setObject(1,record.getUnionId());
				element.setObject(2,record.getRecordId());
				element.setObject(3,record.getType());
				element.setObject(4,record.getStatus());
				return element;
			}
	    }, keyHolder);
	    
	    log.info("keyHolder.getKey().intValue(): "+keyHolder.getKey().intValue());
	    return keyHolder.getKey().longValue();
	}

	/**
	 * Overwrites all four data columns of the row with the record's id, binding the id last for
	 * the where clause. Returns the affected-row count, which is 0 for an unknown id.
	 */
	@Override
	public int update(final ReadOppRecordPo record) {
		final String sql = String.format("update %s " 
				+ "set  union_id = ?, record_id = ?, type = ?, status = ? "
				+ "where id = ?", TABLE);
		KeyHolder keyHolder = new GeneratedKeyHolder();
		log.info("sql:{}, record:{}", sql, record);
	    int ret = getJdbcTemplate().update(new PreparedStatementCreator() {
			
			@Override
			public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
				PreparedStatement element = connection.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
				
				element.setObject(1,record.getUnionId());
				element.setObject(2,record.getRecordId());
				element.setObject(3,record.getType());
				element.setObject(4,record.getStatus());
				element.setObject(5,record.getId());
				return element;
			}
	    }, keyHolder);
	    return ret;
	}

	/**
	 * Returns the single matching row. When no row matches, queryForObject throws
	 * EmptyResultDataAccessException, and the method logs it and returns null.
	 */
	@Override
	public ReadOppRecordPo getById(Long id) {
		try{
			String sql = String.format("select * from %s where id=?", TABLE);
			List<Object> params = new ArrayList<>();
			params.add(id);
			
			log.info("sql:{}, params:{}", sql, params);
			ReadOppRecordPo result = getJdbcTemplate().queryForObject(sql, params.toArray(), new RowMapper<ReadOppRecordPo>() {
				@Override
				public ReadOppRecordPo mapRow(ResultSet rs, int rowNum) throws SQLException {
					return parseRow(rs);
				}
			});
			return result;
		} catch (EmptyResultDataAccessException e){
			log.error("", e);
			return null;
		}
	}

	/**
	 * Also filters on type, which the method name leaves out. The four parameters are bound in the
	 * order of the placeholders, and query returns an empty list rather than throwing when nothing
	 * matches.
	 */
	@Override
	public List<ReadOppRecordPo> getByUnionIdAndRecordIdAndStatus(String unionId, Long recordId, Integer type, Integer status) {
		try{
			String sql = String.format("select * from %s where union_id=? and record_id=? and type=? and status=?", TABLE);
			List<Object> params = new ArrayList<>();
			params.add(unionId);
			params.add(recordId);
			params.add(type);
			params.add(status);
			
			log.info("sql:{}, params:{}", sql, params);
			List<ReadOppRecordPo> result = getJdbcTemplate().query(sql, params.toArray(), new RowMapper<ReadOppRecordPo>() {
				@Override
				public ReadOppRecordPo mapRow(ResultSet rs, int rowNum) throws SQLException {
					return parseRow(rs);
				}
			});
			return result;
		} catch (EmptyResultDataAccessException e){
			log.error("", e);
			return null;
		}
	}

	/**
	 * The three filter values stay as bound parameters, while the record ids are written into the
	 * SQL text because the in list varies in length.
	 */
	@Override
	public List<ReadOppRecordPo> getByRecordIdsAndOppTypeAndStatus(String unionId, List<Long> recordIds, Integer type,
			Integer status) {
		try{
			// "in()" is not valid SQL, so an empty id list matches nothing
			if (recordIds != null && recordIds.isEmpty()) {
				return new ArrayList<>();
			}
			String sql = String.format("select * from %s where union_id=? and type=? and status=? and record_id in(", TABLE);
			
			for (Long id : recordIds) {
				sql = sql + id+",";
			}
			// For ids [3, 7], the text ends "in(3,7," and becomes "in(3,7,)" at this point; the
			// replace below then turns it into "in(3,7)".
			sql = sql + ")";
			// drop the trailing comma before the closing parenthesis
			sql = sql.replaceAll(",\\)", "\\)");
			
			// These bind only the three placeholders that come before the in list, and their order
			// must match union_id, type, status.
			List<Object> params = new ArrayList<>();
			params.add(unionId);
			params.add(type);
			params.add(status);
			
			log.info("sql:{}, params:{}", sql, params);
			List<ReadOppRecordPo> result = getJdbcTemplate().query(sql, params.toArray(), new RowMapper<ReadOppRecordPo>() {
				@Override
				public ReadOppRecordPo mapRow(ResultSet rs, int rowNum) throws SQLException {
					return parseRow(rs);
				}
			});
			return result;
		} catch (EmptyResultDataAccessException e){
			log.error("", e);
			return null;
		}
	}

	/**
	 * Maps columns by label. getLong and getInt yield 0 for SQL NULL, while getTimestamp yields
	 * null.
	 */
	private ReadOppRecordPo parseRow(ResultSet rs) throws SQLException{
		ReadOppRecordPo result = new ReadOppRecordPo();
		result.setId(rs.getLong("id"));
		result.setUnionId(rs.getString("union_id"));
		result.setRecordId(rs.getLong("record_id"));
		result.setType(rs.getInt("type"));
		result.setStatus(rs.getInt("status"));
		result.setCreateTime(rs.getTimestamp("create_time"));
		return result;
	}
}
