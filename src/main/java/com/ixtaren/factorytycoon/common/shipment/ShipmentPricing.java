/*
 * Prices a shipment as per-item cost times amount, scaled down for larger amounts and up
 * exponentially for longer delays, with any non-positive input pricing at 0.
 */
package com.ixtaren.factorytycoon.common.shipment;

public class ShipmentPricing {
    private static final int MAX_AMOUNT = 64;

    public static long calculateTotal(int basePerItem, int amount, int delayTicks) {
        if (amount <= 0 || delayTicks <= 0 || basePerItem <= 0) {
            return 0L;
        }

        // Larger orders get a logarithmic discount, down to a quarter of the price at MAX_AMOUNT
        double bulkMultiplier = 1.0 - 0.75 * (Math.log(amount) / Math.log(MAX_AMOUNT));
        if (bulkMultiplier < 0.25) {
            bulkMultiplier = 0.25;
        }
        if (bulkMultiplier > 1.0) {
            bulkMultiplier = 1.0;
        }

        // Grows by a factor of e every 12000 ticks: base 40, amount 8 (bulk 0.625) and 1200 ticks
        // give 40 * 8 * 0.625 * 1.105 ≈ 221.
        double delayMultiplier = Math.exp(delayTicks / 12000.0);
        double raw = basePerItem * amount * bulkMultiplier * delayMultiplier;
        return Math.max(1L, Math.round(raw));
    }
}
