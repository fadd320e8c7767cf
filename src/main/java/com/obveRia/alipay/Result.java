/*
 * Splits the raw payment string on semicolons and keeps only the resultStatus segment, with its
 * braces stripped, as resultStatus.
 */
package com.obveRia.alipay;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的 "resultStatus={9000};memo={...};result={...}"
 */
public class Result {

	/** "9000" 支付成功，"8000" 等待确认，其他为失败；原串中没有时为 null */
	public String resultStatus;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// For "resultStatus={9000};memo={}" the first segment yields "9000" and memo is ignored. A
		// later resultStatus segment would overwrite an earlier one.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = getValue(part.substring("resultStatus=".length()));
			}
		}
	}

	/** 取出 {} 中的值 */
	private String getValue(String content) {
		int start = content.indexOf('{');
		int end = content.lastIndexOf('}');
		// Without a '{' followed by a '}', the text after the equals sign is returned unchanged.
		if (start < 0 || end < start) {
			return content;
		}
		return content.substring(start + 1, end);
	}
}
