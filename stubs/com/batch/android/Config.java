// Stand-in for the unlock-code service: its configuration (the key is not used).
package com.batch.android;

public class Config {
	public Config(String apiKey) {}
}
