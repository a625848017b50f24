// Stand-in for in-app billing: every purchase answers unpaid.
package standin.billing;

public class BillingService {
	public interface Listener {
		void onResult(boolean purchased);
	}

	public void purchase(String sku, Listener l) {
		l.onResult(false);
	}
}
