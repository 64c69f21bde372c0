/*
 * Keeps the purchase list in the shared preferences singleton and derives two things from it: the
 * latest purchase date and a subscription status. One eager instance serves every caller. Each
 * method is synchronized on it, so a save through this object cannot interleave with a read
 * through it. Each read fetches the list from preferences again instead of holding a copy.
 */
package app.repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import net.syvonix.loolookids.model.SubscriptionStatus;
import net.syvonix.sharedbilling.model.PurchaseDetail;
import net.syvonix.sharedbilling.model.PurchasesList;

import app.storage.PreferencesManager;

public final class PurchaseStore {
   public static final PurchaseStore instance = new PurchaseStore();

   private PurchaseStore() {
   }

   public final synchronized Long findLatestPurchaseDate() {
      Long latestDate = null;

      for(PurchaseDetail detail : PreferencesManager.Companion.getInstance().getPurchasesList().getPurchases()) {
         // Entries with status 1 are skipped. For example, dates 5, 9 and 7 give 9. A date of 0
         // never beats the starting 0, so the result stays null when no entry qualifies.
         if (detail.getStatus() != 1 && detail.getPurchaseDate() > (latestDate != null ? latestDate : 0L)) {
            latestDate = detail.getPurchaseDate();
         }
      }

      return latestDate;
   }

   public final synchronized SubscriptionStatus getSubscriptionStatus() {
      // Status starts at 3. A status 2 entry lowers it to 2 only while it is still 3, and any
      // status 0 entry sets 0. So [2, 0] and [0, 2] both end at 0. The detail returned is the last
      // entry with status 1, or null.
      int status = 3;
      Iterator iterator = PreferencesManager.Companion.getInstance().getPurchasesList().getPurchases().iterator();
      PurchaseDetail statusDetail = null;

      while(iterator.hasNext()) {
         PurchaseDetail detail = (PurchaseDetail)iterator.next();
         if (detail.getStatus() == 2 && status == 3) {
            status = 2;
         } else if (detail.getStatus() == 0) {
            status = 0;
         } else if (detail.getStatus() == 1) {
            statusDetail = detail;
         }
      }

      return new SubscriptionStatus(status, statusDetail);
   }

   public final synchronized void savePurchases(List<PurchaseDetail> purchases) {
      Intrinsics.checkNotNullParameter(purchases, "purchases");
      PreferencesManager preferences = PreferencesManager.Companion.getInstance();
      ArrayList<PurchaseDetail> list = new ArrayList<>();
      // Copies into a fresh list, so later changes to the caller's list do not reach the stored
      // PurchasesList.
      list.addAll(purchases);
      preferences.setPurchasesList(new PurchasesList(list));
   }
}
