package com.pay.geeksoftpay;

import android.content.Intent;
import android.os.RemoteException;

import com.amazon.inapp.purchasing.BasePurchasingObserver;

import java.util.Set;

/**
 * Common contract for each payment channel. GeekPayManager picks one implementation by the stored
 * pay type.
 */
public abstract class GeekPayBase {

	public abstract void pay(String url);

	public abstract void ItemDataRequest(Set<String> skus);

	public abstract void PurchaseUpdatesRequest();

	public abstract String GetUserIdRequest();
	
	public abstract void registerObserver(BasePurchasingObserver o);
	
	public abstract int requestConsumePurchase(String purchaseToken);
	
	/**
	 * Called on every registered channel when the manager is torn down.
	 */
	public abstract void onDestory();
	
	public abstract Object[] queryPurchaseDataList(String type, String continueToken) throws RemoteException;
	
	public abstract void afterPay(int requestCode, int resultCode, Intent data);



}
