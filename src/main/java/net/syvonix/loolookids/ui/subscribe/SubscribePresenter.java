/*
 * Actions a subscribe screen hands to its presenter: plan purchases, restore, management, dialog
 * replies and disposal.
 */
package net.syvonix.loolookids.ui.subscribe;

public interface SubscribePresenter {
    void dispose();

    void handleDialogAction(SubscribeViewModel.DialogAction dialogAction);

    void manageSubscription();

    void purchaseAnnual();

    void purchaseMonthly();

    void restorePurchases();
}
