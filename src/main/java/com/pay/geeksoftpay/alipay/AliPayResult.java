package com.pay.geeksoftpay.alipay;

/**
 * 支付结果: reads resultStatus={code};memo={..};result={..} and names the code, e.g. 操作成功(9000).
 */
final class AliPayResult {
	private final String rawResult;
	String resultStatus;

	AliPayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	void parseResult() {
		String code = valueOf("resultStatus");
		if (code != null) {
			resultStatus = statusText(code) + "(" + code + ")";
		}
	}

	private String valueOf(String key) {
		if (rawResult == null)
			return null;
		for (String part : rawResult.split(";")) {
			if (part.startsWith(key + "={") && part.endsWith("}"))
				return part.substring(key.length() + 2, part.length() - 1);
		}
		return null;
	}

	private static String statusText(String code) {
		if ("9000".equals(code))
			return "操作成功";
		return "其它错误";
	}
}
