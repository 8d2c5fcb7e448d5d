/*
 * Spring JDBC implementation of ReadListDao over the um.rp_read_list table. Each method formats
 * its SQL with the table name, logs it, and runs it through the JdbcTemplate inherited from
 * AdDaoSupport, binding values by position. Single-row reads map the row through the shared
 * parseRow and turn an empty result into null. The uv, like and play counters are raised by
 * one-column increment statements, and the like ratio compares a given like count against every
 * row in the table.
 */
package com.ixtavan.community.base.dal.read.dao.impl;

import com.ixtavan.community.base.dal.dao.AdDaoSupport;
import com.ixtavan.community.base.dal.read.dao.ReadListDao;
import com.ixtavan.community.base.dal.read.po.ReadListPo;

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
public class ReadListDaoImpl extends AdDaoSupport implements ReadListDao {
	private static final Logger log = LoggerFactory.getLogger(ReadListDaoImpl.class);
	
	/**
	 * Schema-qualified table name that is formatted into every statement in this class.
	 */
	private static final String TABLE = "um.rp_read_list";

	/**
	 * Inserts the five data columns and lets the database assign id, so any id already set on the
	 * po is ignored; the generated key is returned as the new row id. The like column is
	 * backquoted because LIKE is a reserved word in MySQL.
	 */
	@Override
	public long save(final ReadListPo listPo) {
		final String sql = String.format("insert into %s"
				+ "(union_id, name, uv, `like`, play) " 
				+ "values(?, ?, ?, ?, ?)", TABLE);
		log.info("sql:{}, listPo:{}", sql, listPo);
		KeyHolder keyHolder = new GeneratedKeyHolder();
	    getJdbcTemplate().update(new PreparedStatementCreator() {
			
			@Override
			public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
				// RETURN_GENERATED_KEYS is what lets the KeyHolder receive the auto-increment id
				// that save returns.
				PreparedStatement element = connection.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
				
				// Parameter indexes follow the column order of the insert: union_id, name, uv,
				// like, play.
				element.setObject(1,listPo.getUnionId());
				element.setObject(2,listPo.getName());
				element.setObject(3,listPo.getUv());
				element.setObject(4,listPo.getLike());
				element.setObject(5,listPo.getPlay());
				
				return element;
			}
	    }, keyHolder);
	    
	    log.info("keyHolder.getKey().intValue(): "+keyHolder.getKey().intValue());
	    return keyHolder.getKey().longValue();
	}

	/**
	 * Overwrites all five data columns of the row whose id matches the po, so the po should carry
	 * every field and not only the changed ones. Returns the affected-row count, which is 0 when
	 * no row has that id.
	 */
	@Override
	public int update(final ReadListPo listPo) {
		final String sql = String.format("update %s " 
				+ "set  union_id = ?, name = ?, uv = ?, `like` = ?,  play = ? "
				+ "where id = ?", TABLE);
		KeyHolder keyHolder = new GeneratedKeyHolder();
		log.info("sql:{}, listPo:{}", sql, listPo);
	    int ret = getJdbcTemplate().update(new PreparedStatementCreator() {
			
			@Override
			public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
				PreparedStatement element = connection.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
				
				element.setObject(1,listPo.getUnionId());
				element.setObject(2,listPo.getName());
				element.setObject(3,listPo.getUv());
				element.setObject(4,listPo.getLike());
				element.setObject(5,listPo.getPlay());
				
				
				// The id goes in the sixth and last placeholder, the one in the where clause.
				element.setObject(6,listPo.getId());
				return element;
			}
	    }, keyHolder);
	    return ret;
	}

	/**
	 * queryForObject expects exactly one row. When no row matches, it throws
	 * EmptyResultDataAccessException, which is logged at error level and turned into null. Only
	 * that exception is caught.
	 */
	@Override
	public ReadListPo getById(Long id) {
		try{
			String sql = String.format("select * from %s where id=?", TABLE);
			List<Object> params = new ArrayList<>();
			params.add(id);
			
			log.info("sql:{}, params:{}", sql, params);
			ReadListPo result = getJdbcTemplate().queryForObject(sql, params.toArray(), new RowMapper<ReadListPo>(){
				@Override
				public ReadListPo mapRow(ResultSet rs, int rowNum) throws SQLException {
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
	 * Same single-row lookup keyed on union_id. When no row matches, it returns null. When several
	 * rows share the union id, the size exception that queryForObject raises is not caught here
	 * and propagates.
	 */
	@Override
	public ReadListPo getByUnionId(String unionId) {
		try{
			String sql = String.format("select * from %s where union_id=?", TABLE);
			List<Object> params = new ArrayList<>();
			params.add(unionId);
			
			log.info("sql:{}, params:{}", sql, params);
			ReadListPo result = getJdbcTemplate().queryForObject(sql, params.toArray(), new RowMapper<ReadListPo> () {
				@Override
				public ReadListPo mapRow(ResultSet resultSet, int i) throws SQLException {
					return parseRow(resultSet);
				}
			});
			return result;
		} catch (EmptyResultDataAccessException e){
			log.error("", e);
			return null;
		}
	}

	/**
	 * Returns the share of all rows whose like count is at most the argument. For example, with 8
	 * rows of which 6 have like ≤ 12, a call with 12 gives 6/8 = 0.75. Any exception is logged as
	 * a warning and reported as 0.0f, so a failure looks the same as a ratio of zero.
	 */
	@Override
	public Float getLikeWinRatio(Integer like) {
		try{
			// share of rows whose like count is at most the given value
			String sql = String.format("SELECT count(if(`like`<=?,true,null))/count(1) as ratio from %s", TABLE);
			List<Object> params = new ArrayList<>();
			params.add(like);
			
			// The single numeric column of the one result row is converted to Float by the
			// template.
			Float ratio = getJdbcTemplate().queryForObject(sql, params.toArray(), Float.class);
			return ratio;
		} catch (Exception e){
			log.warn("", e);
			return 0.0f;
		}
	}

	/**
	 * Adds one to uv inside the update statement itself, so no prior read is needed. Returns true
	 * when a row with that id was changed and false for an unknown id.
	 */
	@Override
	public boolean addUvCount(final Long id, Integer type) {
		final String sql = String.format("update %s " 
				+ "set  uv = uv + 1 "
				+ "where id=?", TABLE);
		KeyHolder keyHolder = new GeneratedKeyHolder();
		log.info("sql:{}, id:{}, type:{}", sql, id, type);
	    int ret = getJdbcTemplate().update(new PreparedStatementCreator() {
			
			@Override
			public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
				PreparedStatement element = connection.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
				element.setObject(1,id);
				return element;
			}
	    }, keyHolder);
	    return ret>0?true:false;
	}

	/**
	 * Same pattern as addUvCount, applied to the backquoted like column.
	 */
	@Override
	public boolean addLikeCount(final Long id, Integer type) {
		final String sql = String.format("update %s " 
				+ "set  `like` = `like` + 1 "
				+ "where id=?", TABLE);
		KeyHolder keyHolder = new GeneratedKeyHolder();
		log.info("sql:{}, id:{}, type:{}", sql, id, type);
	    int ret = getJdbcTemplate().update(new PreparedStatementCreator() {
			
			@Override
			public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
				PreparedStatement element = connection.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
				element.setObject(1,id);
				return element;
			}
	    }, keyHolder);
	    return ret>0?true:false;
	}

	/**
	 * Same pattern as addUvCount, applied to the play counter.
	 */
	@Override
	public boolean addPlayCount(final Long id, Integer type) {
		final String sql = String.format("update %s " 
				+ "set  play = play + 1 "
				+ "where id=?", TABLE);
		KeyHolder keyHolder = new GeneratedKeyHolder();
		log.info("sql:{}, id:{}, type:{}", sql, id, type);
	    int ret = getJdbcTemplate().update(new PreparedStatementCreator() {
			
			@Override
			public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
				PreparedStatement element = connection.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
				element.setObject(1,id);
				return element;
			}
	    }, keyHolder);
	    return ret>0?true:false;
	}
	
	/**
	 * Maps columns by label. getInt and getLong return 0 for SQL NULL, so counts never come back
	 * as null.
	 */
	private ReadListPo parseRow(ResultSet rs) throws SQLException{
		ReadListPo result = new ReadListPo();
		result.setId(rs.getLong("id"));
		result.setUnionId(rs.getString("union_id"));
		result.setName(rs.getString("name"));
		result.setUv(rs.getInt("uv"));
		result.setLike(rs.getInt("like"));
		result.setPlay(rs.getInt("play"));
		return result;
	}

}
