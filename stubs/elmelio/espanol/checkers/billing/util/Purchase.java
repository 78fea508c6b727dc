// Stand-in for in-app billing: a completed purchase (the stand-in completes none).
package elmelio.espanol.checkers.billing.util;

public class Purchase {
	String sku;

	public String getSku() {
		return sku;
	}
}
