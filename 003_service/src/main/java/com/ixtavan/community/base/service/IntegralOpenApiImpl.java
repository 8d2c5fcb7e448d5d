package com.ixtavan.community.base.service;

import com.ixtavan.community.base.dal.dao.JFUserDao;
import com.ixtavan.community.base.dal.dao.JFUserIntegralDao;
import com.ixtavan.community.base.facade.bo.JFUserBo;
import com.ixtavan.community.base.facade.bo.JFUserIntegralBo;
import com.ixtavan.community.base.facade.enums.JifenOpType;
import com.ixtavan.community.base.facade.service.IntegralOpenApi;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Points accounts and their ledger. userId is the union id and type the account id; pages count
 * from 1.
 */
@Service
public class IntegralOpenApiImpl implements IntegralOpenApi {
    @Resource(name = "jFUserDao")
    private JFUserDao jFUserDao;
    @Resource(name = "jFUserIntegralDao")
    private JFUserIntegralDao jFUserIntegralDao;

    @Override
    public JFUserBo getJFUser(String userId, Integer type) {
        return jFUserDao.getJFUser(userId, type);
    }

    @Override
    public List<JFUserIntegralBo> getDetailList(String userId, Integer type, Integer pageNum, Integer pageSize, Boolean desc) {
        // The DAO's sort is true for ascending, the opposite of desc.
        return jFUserIntegralDao.getDetailList(userId, type, pageSize, (pageNum - 1) * pageSize, !desc);
    }

    @Override
    public List<JFUserIntegralBo> getDetailList(String userId, Integer type, Date startTime, Date endTime,
                                                Integer pageNum, Integer pageSize, Boolean desc) {
        return jFUserIntegralDao.getDetailList(userId, type, startTime, endTime, pageSize, (pageNum - 1) * pageSize, !desc);
    }

    @Override
    public boolean detailInsert(JFUserIntegralBo detail) {
        return jFUserIntegralDao.insert(detail);
    }

    @Override
    public int getDetailListCount(String userId, Integer type, Date startTime, Date endTime) {
        return jFUserIntegralDao.getDetailListCount(userId, type, startTime, endTime);
    }

    /**
     * Writes the ledger row, which takes its pre and current points from the account, then the
     * account: integral moves by points times the op type's sign, and the total grows on ADD only.
     */
    @Override
    public boolean detailInsert(String userId, Integer type, JifenOpType opType, Long points, String remark, Date optTime) {
        JFUserIntegralBo detail = new JFUserIntegralBo();
        detail.setUnionId(userId);
        detail.setAccountId(type);
        detail.setOpType(opType.getCode());
        detail.setOpIntegral(points);
        detail.setOpInfo(remark);
        detail.setCreateTime(optTime);
        if (!jFUserIntegralDao.insert(detail)) {
            return false;
        }
        JFUserBo user = jFUserDao.getJFUser(userId, type);
        if (user == null) {
            user = new JFUserBo();
            user.setUnionId(userId);
            user.setAccountId(type);
            user.setIntegral(0L);
            user.setTotalIntegral(0L);
        }
        user.setIntegral(user.getIntegral() + points * opType.getCode());
        if (opType == JifenOpType.ADD) {
            user.setTotalIntegral(user.getTotalIntegral() + points);
        }
        user.setUpdateTime(new Date());
        return jFUserDao.insertOrUpdate(user);
    }
}
