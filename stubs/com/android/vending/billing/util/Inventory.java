package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the billing helper's inventory: the purchases the player owns, by sku.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Inventory(List<Purchase> owned) {
		for (Purchase p : owned) {
			purchases.put(p.getSku(), p);
		}
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
}
