// Stand-in for the unlock-code service: details of a refused code.
package com.batch.android;

public class CodeErrorInfo {
}
