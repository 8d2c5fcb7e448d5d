/*
 * Base class for the DAOs that holds a Spring-injected JdbcTemplate and
 * DataSourceTransactionManager, resolved by @Resource, and hands them to subclasses through
 * getters.
 */
package com.ixtavan.community.base.dal.dao;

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
