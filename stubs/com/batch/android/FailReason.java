// Stand-in for the unlock-code service: why a code was refused.
package com.batch.android;

public enum FailReason {
	CODE_REFUSED
}
