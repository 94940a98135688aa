// Stand-in for the app store's billing service (not part of this build): it answers unpaid for
// every screen unless a test's own call records a purchase.
package standin;

import java.util.HashSet;
import java.util.Set;

public class BillingStore {
    private static final Set<String> purchased = new HashSet<>();

    public static boolean isPurchased(String screenId) {
        return purchased.contains(screenId);
    }

    public static void recordPurchase(String screenId) {
        purchased.add(screenId);
    }
}
