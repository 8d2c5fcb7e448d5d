/*
 * Reads one user row by unionId and accountId, and writes one through an insert-or-update.
 */
package com.ixtavan.community.base.dal;

import com.ixtavan.community.base.facade.bo.JFUserBo;

public interface JFUserDao {
	public JFUserBo getJFUser(String unionId, Integer accountId);
	public boolean insertOrUpdate(final JFUserBo e);
}
