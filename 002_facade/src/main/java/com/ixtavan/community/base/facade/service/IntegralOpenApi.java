package com.ixtavan.community.base.facade.service;

import com.ixtavan.community.base.facade.bo.JFUserBo;
import com.ixtavan.community.base.facade.bo.JFUserIntegralBo;
import com.ixtavan.community.base.facade.enums.JifenOpType;

import java.util.Date;
import java.util.List;

/**
 * 积分(基础类)对外接口
 */
public interface IntegralOpenApi {

    /**
     * 查询单个积分账户
     *
     * @param userId 当前用户id
     * @param type   用户类型
     * @return JFUserBo
     */
    JFUserBo getJFUser(String userId, Integer type);

    /**
     * 获取积分明细列表
     *
     * @param userId   当前用户id
     * @param pageNum  页面
     * @param pageSize 页面容量
     * @param type     用户类型
     * @param desc      是否逆序  true: 降序   false:升序
     * @return List<JFUserIntegralBo>
     */
    List<JFUserIntegralBo> getDetailList(String userId, Integer type, Integer pageNum, Integer pageSize, Boolean desc);

    /**
     * 获取积分明细列表
     *
     * @param userId    当前用户id
     * @param type      用户类型
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param desc      是否逆序  true: 降序   false:升序
     * @return List<JFUserIntegralBo>
     */
    List<JFUserIntegralBo> getDetailList(String userId, Integer type, Date startTime, Date endTime, Integer pageNum, Integer pageSize, Boolean desc);

    /**
     * 插入用户积分明细
     *
     * @param detail JFUserIntegralBo
     */
    boolean detailInsert(JFUserIntegralBo detail);


    /**
     * 获取积分明细数量
     *
     * @param userId    当前用户id
     * @param type      用户类型
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return int
     */
    int getDetailListCount(String userId, Integer type, Date startTime, Date endTime);

    /**
     * 增减用户积分
     *
     * @param userId  当前用户 id
     * @param type    用户类型
     * @param opType  操作类型
     * @param points  积分
     * @param remark  备注
     * @param optTime 操作时间
     * @return boolean
     */
    boolean detailInsert(String userId, Integer type, JifenOpType opType, Long points, String remark, Date optTime);

}
