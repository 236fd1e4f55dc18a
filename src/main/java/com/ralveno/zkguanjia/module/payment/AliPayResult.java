package com.ralveno.zkguanjia.module.payment;

/**
 * The answer of Alipay's PayTask.pay, "resultStatus={9000};memo={...};result={...}": the status
 * code and the result part. A part that is missing reads as null.
 */
public class AliPayResult {

	private String resultStatus;
	private String result;

	public AliPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Split only before a known key, so a ';' inside a value stays in that value.
		for (String part : rawResult.split(";(?=(resultStatus|memo|result)=\\{)")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result=")) {
				result = getValue(part, "result");
			}
		}
	}

	private static String getValue(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf('}');
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return part.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
