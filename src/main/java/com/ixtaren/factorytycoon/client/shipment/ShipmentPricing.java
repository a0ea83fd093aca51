/*
 * Prices a shipment as base cost times amount, discounted logarithmically by amount and grown
 * exponentially with delay; any non-positive input gives 0.
 */
package com.ixtaren.factorytycoon.client.shipment;

public class ShipmentPricing {
    private static final int MAX_AMOUNT = 64;

    public static long calculateTotal(int baseCost, int amount, int delayTicks) {
        if (amount <= 0 || delayTicks <= 0 || baseCost <= 0) {
            return 0;
        }

        double logMax = Math.log(MAX_AMOUNT);
        double logAmount = Math.log(amount);
        // An amount of 8 gives 1 - 0.75 * 0.5 = 0.625; 64 reaches the 0.25 floor, and larger
        // amounts are clamped to it.
        double discount = 1.0 - (0.75 * (logAmount / logMax));
        if (discount < 0.25) {
            discount = 0.25;
        }
        if (discount > 1.0) {
            discount = 1.0;
        }

        // 1 minute = 1200 ticks => factor e^0.1 ~ 1.105
        double delayMultiplier = Math.exp(delayTicks / 12000.0);
        double total = baseCost * amount * discount * delayMultiplier;
        return Math.max(1, Math.round(total));
    }
}
