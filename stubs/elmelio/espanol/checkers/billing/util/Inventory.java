// Stand-in for in-app billing: what the user owns.
package elmelio.espanol.checkers.billing.util;

public class Inventory {
	private final String ownedSku;

	Inventory(String ownedSku) {
		this.ownedSku = ownedSku;
	}

	public boolean hasPurchase(String sku) {
		return sku.equals(ownedSku);
	}
}
