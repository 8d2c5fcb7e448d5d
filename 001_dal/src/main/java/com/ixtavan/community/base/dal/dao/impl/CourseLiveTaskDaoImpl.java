/*
 * Reads live tasks for one account and source from um.rp_course_live_task, keeping only rows with
 * status 2. The query builds its SQL from the table constant, binds the two filters as parameters
 * and maps each row through parseRow.
 */
package com.ixtavan.community.base.dal.dao.impl;

import com.ixtavan.community.base.dal.dao.AdDaoSupport;
import com.ixtavan.community.base.dal.dao.CourseLiveTaskDao;
import com.ixtavan.community.base.dal.po.CourseLiveTaskPo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CourseLiveTaskDaoImpl extends AdDaoSupport implements CourseLiveTaskDao{
	
	 private static final Logger log = LoggerFactory.getLogger(CourseLiveTaskDaoImpl.class);

	    /**
	     * Schema-qualified table name spliced into the SQL by String.format; only the filter
	     * values go through bind parameters.
	     */
	    static final String TABLE = "um.rp_course_live_task";
	    @Override
		public List<CourseLiveTaskPo> getByAccountIdAndSource(Integer accountId, Integer source) {
			try{
	            // status = 2 is fixed in the SQL, so tasks in any other status are never returned.
	            String sql = String.format(
	                    "select * from %s where account_id = ? and source = ? and status = 2",
	                    TABLE);
	            List<Object> params = new ArrayList<Object>();
	            params.add(accountId);
	            params.add(source);
	            log.info("sql:{}, params:{}", sql, params);
	            // query returns an empty list when no row matches, so in that case callers get an
	            // empty list rather than null; the catch below applies only if the template throws
	            // that exception.
	            List<CourseLiveTaskPo> result = getJdbcTemplate().query(sql, params.toArray(), 
	        			new RowMapper<CourseLiveTaskPo>(){
	    					@Override
	    					public CourseLiveTaskPo mapRow(ResultSet rs, int rowNum) throws SQLException {
	    						return parseRow(rs);
	    					}
	    		        });
	            return result;
	        }catch (EmptyResultDataAccessException e){
	            return null;
	        }
	        
		}
	    /**
	     * Maps a row by column name. A SQL NULL in an int or long column comes back as 0, and
	     * begin_time is read with getTimestamp, keeping its time of day.
	     */
	    private CourseLiveTaskPo parseRow(ResultSet rs) throws SQLException {
	    	CourseLiveTaskPo result = new CourseLiveTaskPo();
        	result.setAccountId(rs.getInt("account_id"));
        	result.setBeginTime(rs.getTimestamp("begin_time"));
        	result.setId(rs.getLong("id"));
        	result.setLiveRoomNum(rs.getLong("live_room_num"));
        	result.setSource(rs.getInt("source"));
        	result.setStatus(rs.getInt("status"));
        	result.setTaskType(rs.getInt("task_type"));
        	result.setTopic(rs.getString("topic"));
			return result;
		}


		
		
}
