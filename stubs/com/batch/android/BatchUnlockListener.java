// Stand-in for the unlock-code service: receives automatic offers (the stand-in grants none).
package com.batch.android;

public interface BatchUnlockListener {
	void onRedeemAutomaticOffer(Offer offer);
}
