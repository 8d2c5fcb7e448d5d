/*
 * Contract for loading one user's points balance and writing it back.
 */
package com.ixtavan.community.base.dal.dao;

import com.ixtavan.community.base.facade.bo.JFUserBo;

public interface JFUserDao {
    public JFUserBo getJFUser(String unionId,Integer accountId);
    public boolean insertOrUpdate(JFUserBo jfUserBo);
}
