package com.obveRia.response;

/**
 * 积分提现返回数据
 *
 */
public class PointWithdrawalsResponse extends ModelResponse {

}
