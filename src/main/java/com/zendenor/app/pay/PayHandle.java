package com.zendenor.app.pay;

/**
 * Outcome of a payment, called on the main thread. pay gets an int code: 0 or 1 paid, any
 * other value not paid.
 */
public interface PayHandle {
	void pay(Object result);

	void check(Object result);
}
