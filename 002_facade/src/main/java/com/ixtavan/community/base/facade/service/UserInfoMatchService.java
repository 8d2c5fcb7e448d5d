package com.ixtavan.community.base.facade.service;

public interface UserInfoMatchService {

    /**
     * 根据手机号\邮箱\用户昵称\用户真实姓名 判断当前用户user是否已经加入群组
     *
     * @param chatroomId 目标群组Id
     * @param session    用户标识
     * @return Boolean boolean
     */
	public boolean isInChatroom(String chatroomId, String session, Integer role,String nick,String phone,String name,String email);

	/**
	 * Takes the nickname first and the chatroom id second, the reverse of isInChatroom's order.
	 */
	public boolean isInChatroomByNickname(String nick,String chatroomId);
}
