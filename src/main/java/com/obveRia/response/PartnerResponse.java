/*
 * Carries partner data as strings with getters only: invite code, isPartner flag, apply status,
 * re-apply wait seconds, own and sub recommendation counts, total recommended points,
 * isSupportDetail flag, sub-partner count and history points. getErrorMessage is overridden. For
 * error code 0 (unknown server error) and code 1 (account does not exist) it writes a fixed
 * Chinese text into the inherited errorMessage field, then returns super.getErrorMessage().
 */
package com.obveRia.response;

/**
 * 隽爱卡返回数据
 *
 */
public class PartnerResponse extends ModelResponse {

	/**
	 * 代码
	 */
	private String inviteCode;

	/**
	 * 是否已隽爱卡
	 */
	private String isPartner;

	/**
	 * 申请加入状态
	 * -1表示从未申请，0表示等待回复中，-2表示拒绝通过，1表示已通过
	 */
	private String applyStatus;

	/**
	 * 间隔多少秒再申请
	 */
	private String againApplySecond;

	/**
	 * 推荐数量
	 */
	private String selfRecommendedCount;

	/**
	 * 下级推荐数量
	 */
	private String subRecommendedCount;

	/**
	 * 返点
	 */
	private String totalRecommendedPoint;

	/**
	 * 是否加入操作弹窗 是1 否0
	 */
	private String isSupportDetail;

	/**
	 * 获取子隽爱卡人数
	 */
	private String subPartnerCount;

	/**
	 * 推荐额度
	 */
	private String historyPoint;

	public String getInviteCode() {
		return inviteCode;
	}

	public String getIsPartner() {
		return isPartner;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public String getAgainApplySecond() {
		return againApplySecond;
	}

	public String getSelfRecommendedCount() {
		return selfRecommendedCount;
	}

	public String getSubRecommendedCount() {
		return subRecommendedCount;
	}

	public String getTotalRecommendedPoint() {
		return totalRecommendedPoint;
	}

	@Override
	public String getErrorMessage() {
		Integer errorCode = getErrorCode();
		// With no code there is nothing to map, so the server's own message is returned as it is.
		if (errorCode == null) {
			return super.getErrorMessage();
		}
		// Codes other than 0 and 1 match no case, so errorMessage keeps whatever it already held.
		switch (errorCode) {
			case 0:
				// The write changes the object, not just this return, so the replacement text
				// stays for later reads. The caller sees it only through super.getErrorMessage(),
				// which runs after the switch.
				errorMessage = "服务器未知错误";
				break;
			case 1:
				errorMessage = "账号不存在";
				break;
		}
		return super.getErrorMessage();
	}

	public String getIsSupportDetail() {
		return isSupportDetail;
	}

	public String getSubPartnerCount() {
		return subPartnerCount;
	}

	public String getHistoryPoint() {
		return historyPoint;
	}
}
