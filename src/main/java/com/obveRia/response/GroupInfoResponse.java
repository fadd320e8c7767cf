package com.obveRia.response;

/**
 * 拼团信息；isSucceed：1已成团 0拼团中。字段与发起拼团的结果相同
 */
public class GroupInfoResponse extends AddGroupResponse {
}
