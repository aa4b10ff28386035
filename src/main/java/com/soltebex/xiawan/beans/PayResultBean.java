/*
 * Parses the raw payment result once in the constructor and keeps only resultStatus; every other
 * key is read and dropped.
 */
package com.soltebex.xiawan.beans;

/**
 * 支付宝支付结果
 * The raw result is a list of key={value} pairs separated by ";", e.g.
 * resultStatus={9000};memo={};result={...}. Only resultStatus is kept: 9000 paid, 8000 pending,
 * anything else (or null when the key is missing) failed.
 */
public class PayResultBean {
	private String resultStatus;

	public PayResultBean(String rawResult) {
		if (rawResult == null) {
			// Null input leaves resultStatus null, which counts as failed.
			return;
		}
		for (String pair : rawResult.split(";")) {
			int eq = pair.indexOf('=');
			// A piece without '=' is skipped rather than treated as a key.
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1).trim();
			// Strips one pair of braces: "{9000}" becomes "9000", and a value lacking either brace
			// stays as it is.
			if (value.startsWith("{") && value.endsWith("}")) {
				value = value.substring(1, value.length() - 1);
			}
			if ("resultStatus".equals(key)) {
				// A later resultStatus pair overwrites an earlier one.
				resultStatus = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
