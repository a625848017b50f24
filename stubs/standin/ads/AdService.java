// Stand-in for the ad network: always ready; an interstitial shows at once and a rewarded ad plays at once and reports it completed.
package standin.ads;

public class AdService {
	public interface Listener {
		void onAdEnd(boolean completed);
	}

	public int shows, rewardedPlays;

	public boolean isReady() {
		return true;
	}

	public void show() {
		shows++;
	}

	public void playRewarded(Listener l) {
		rewardedPlays++;
		l.onAdEnd(true);
	}
}
