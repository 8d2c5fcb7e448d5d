/*
 * Base class for DAOs. Spring injects a JdbcTemplate and a DataSourceTransactionManager into its
 * private fields, and subclasses reach them only through the two getters.
 */
package com.ixtavan.community.base.dal;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

public abstract class AdDaoSupport {
	@Resource
	private JdbcTemplate jdbcTemplate;
	
	@Resource
	private DataSourceTransactionManager transactionManager;
	
	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public DataSourceTransactionManager getTransactionManager() {
		return transactionManager;
	}

}
