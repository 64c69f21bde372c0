/*
 * Holds a subscription status code and any purchase still pending, or null.
 */
package net.syvonix.loolookids.model

import net.syvonix.sharedbilling.model.PurchaseDetail

data class SubscriptionStatus(val status: Int,
                              val pendingPurchase: PurchaseDetail?)
