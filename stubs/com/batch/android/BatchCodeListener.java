// Stand-in for the unlock-code service: the answer to a redeemed code.
package com.batch.android;

public interface BatchCodeListener {
	void onRedeemCodeSuccess(String code, Offer offer);
	void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo error);
}
