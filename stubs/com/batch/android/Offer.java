// Stand-in for the unlock-code service: an offer (the stand-in grants none).
package com.batch.android;

public class Offer {
}
