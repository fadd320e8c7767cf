/*
 * Maps server error codes to fixed messages for each operation. Each method lists its texts in
 * code order and shares one lookup that returns a default text for unknown codes.
 */
package com.obveRia.util;

/**
 * 服务器未给出错误信息时，按错误码给出提示
 */
public class ErrMsgUtil {

	private static String get(Integer code, String... texts) {
		// The code indexes the texts, e.g. getLoginErr(2) gives "密码错误", while getLoginErr(3), a
		// negative code or null gives the default text.
		if (code != null && code >= 0 && code < texts.length) {
			return texts[code];
		}
		return "操作失败，请稍后再试";
	}

	/** 提交购物车、确认订单 */
	public static String getSubmitErr(Integer code) {
		return get(code, "服务器未知错误", "账号不存在", "商品不存在", "购物车不存在", "购物车已过期");
	}

	public static String getEditCartErr(Integer code) {
		return get(code, "服务器未知错误", "账号不存在", "商品不存在", "购物车不存在", "商品库存不足", "超过限购数量", "商品未在售", "数量有误");
	}

	/**
	 * Same codes and texts as getEditCartErr.
	 */
	public static String getEditErr(Integer code) {
		return get(code, "服务器未知错误", "账号不存在", "商品不存在", "购物车不存在", "商品库存不足", "超过限购数量", "商品未在售", "数量有误");
	}

	public static String getAddOrderErr(Integer code) {
		return get(code, "服务器未知错误", "账号不存在", "收货地址有误", "商品不支持配送到该地址", "商品库存不足", "优惠券不可用", "积分不足", "订单金额有误", "订单已过期，请重新提交", "请填写身份证号");
	}

	public static String getAddressErr(Integer code) {
		return get(code, "服务器未知错误", "账号不存在");
	}

	public static String getLoginErr(Integer code) {
		return get(code, "服务器未知错误", "账号不存在", "密码错误");
	}

	public static String getVerificationErr(Integer code) {
		return get(code, "服务器未知错误", "手机号格式错误", "手机号已注册", "手机号未注册", "验证码类型有误");
	}
}
