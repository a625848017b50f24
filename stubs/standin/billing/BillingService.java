// Stand-in for in-app billing: answers unpaid; a SKU counts as bought only if a test called setPurchased itself.
package standin.billing;

public class BillingService {
	public interface Listener {
		void onResult(boolean purchased);
	}

	private final java.util.Set<String> purchased = new java.util.HashSet<>();

	public void purchase(String sku, Listener l) {
		l.onResult(false);
	}

	public boolean isPurchased(String sku) {
		return purchased.contains(sku);
	}

	public void setPurchased(String sku, boolean bought) {
		if (bought) purchased.add(sku);
		else purchased.remove(sku);
	}
}
