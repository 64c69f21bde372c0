/*
 * Holds an optional id plus optional monthly and yearly plan ids, any of which may be null.
 */
package net.syvonix.loolookids.model.config

data class SubscriptionAndroid(
    val id: String?,
    val monthlyPlanId: String?,
    val yearlyPlanId: String?
)
