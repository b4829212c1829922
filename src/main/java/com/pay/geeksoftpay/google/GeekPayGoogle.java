/*
 * Adapts the in-app billing service to the GeekPayBase interface. getInstance binds the service
 * through a GoogleServiceConnection, which stores the bound interface in the static mService once
 * connected. pay then reads the purchase details from the GkPayBase callback object and launches
 * the buy flow, and afterPay reports a completed purchase to the server before forwarding the
 * result to the callback. The activity, service, connection and singleton are static, so all
 * callers share them until onDestory unbinds and clears the singleton.
 */
package com.pay.geeksoftpay.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.android.vending.billing.IInAppBillingService;
import com.pay.geeksoftpay.GeekPayBase;
import com.pay.geeksoftpay.GkPayBase;
import com.pay.geeksoftpay.ResourceManager;
import com.pay.geeksoftpay.entity.GeekGoogle;
import com.pay.geeksoftpay.networkutil.NetworkUtil;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

public class GeekPayGoogle extends GeekPayBase
{

  /** The current Activity. */
  private static Activity mActivity;

  /** The version of the In-app Billing API used. */
  private static final int API_VERSION = 3;

  public static final int BILLING_RESPONSE_RESULT_OK = 0;

  /** Response keys. */
  public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
  public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
  public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
  
  /**
   * Fixed pay type that afterPay sends to the server; pay declares a local type that hides it.
   */
  public static final String type = "google";
  private GkPayBase base;
  /**
   * The indication about existence of In-App Purchases support. True if Google
   * Play supports Android In-app Billing; false otherwise.
   */
  public static boolean isSupportInapp;

  /** The used billing service. */
  public static IInAppBillingService mService;

  private static GeekPayGoogle instance;

  /** In-App Purchase service connection. */
  private static ServiceConnection serviceConnection;

  /**
   * payloadStr, goodsPrice and goodsName are copied in pay and read in afterPay, so afterPay
   * reports the values of the most recent pay call.
   */
  private String payloadStr;

  private double goodsPrice;

  private String goodsName;

  static ResourceManager resourceManager;

  private GeekPayGoogle(GkPayBase base)
  {
    resourceManager = ResourceManager.getInstance();
    mActivity = resourceManager.mActivity;
    this.base = base;
  }

  /**
   * Runs initData on the given base and binds a fresh connection on every call, but builds the
   * singleton only once, so the instance keeps the first base it was given. Binding is skipped
   * when no service answers the bind intent. isSupportInapp is reset to false here and set again
   * by SupportCheckThread after connecting. mService stays unset until the connection callback
   * arrives, so calling pay straight after this ends in showException.
   */
  public static GeekPayGoogle getInstance(GkPayBase base)
  {
	resourceManager = ResourceManager.getInstance();
    base.initData();
    GeekPayGoogle.isSupportInapp = false;
    GeekPayGoogle.serviceConnection = new GoogleServiceConnection(base);
    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    try
    {
      if (!resourceManager.mActivity.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty())
      {
    	  resourceManager.mActivity.bindService(serviceIntent, GeekPayGoogle.serviceConnection, Context.BIND_AUTO_CREATE);
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    if (GeekPayGoogle.instance == null)
    {
      GeekPayGoogle.instance = new GeekPayGoogle(base);
    }
    return GeekPayGoogle.instance;
  }

  /** Never returns. */
  public static Object[] queryPurchaseList(String type, String continuationToken)
  {
    while (true)
    {
    }
  }

  @Override
  public void afterPay(int requestCode, int resultCode, Intent dataIn)
  {
    if (dataIn != null)
    {
      int responseCode = dataIn.getIntExtra("RESPONSE_CODE", 0);
      String purchaseData = dataIn.getStringExtra("INAPP_PURCHASE_DATA");

      // Reports to the server only when both codes mean success and purchase data is present;
      // because getIntExtra defaults to 0, a missing RESPONSE_CODE counts as OK. JSON fields
      // missing from the data become "" or 0 through optString and optLong.
      if (responseCode == BILLING_RESPONSE_RESULT_OK && resultCode == Activity.RESULT_OK && purchaseData != null)
      {
        try
        {
          JSONObject jo = new JSONObject(purchaseData);
          String orderId= jo.optString("orderId");
          long purchaseTime=jo.optLong("purchaseTime");
          String purchaseToken = jo.optString("purchaseToken");
          NetworkUtil.sendToGeekServer(mActivity,payloadStr,goodsName,(float)goodsPrice,type,"USD",orderId,purchaseToken,0,"",purchaseTime);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    // The callback's afterPay always runs, even when dataIn is null or nothing was reported.
    base.afterPay(requestCode, resultCode, dataIn);
  }

  @Override
  public String GetUserIdRequest()
  {
    return null;
  }

  @Override
  public void ItemDataRequest(Set definitionIds)
  {

  }

  @Override
  public void onDestory()
  {
    if (GeekPayGoogle.instance != null)
    {
      GeekPayGoogle.instance = null;
    }
    try
    {
      Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
      if (!mActivity.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty())
      {
        if (GeekPayGoogle.serviceConnection != null)
        {
          mActivity.unbindService(GeekPayGoogle.serviceConnection);
        }
      }
    }
    catch (Throwable e)
    {
      
    }
  }

  @Override
  public void pay(String sku)
  {
	  GeekGoogle allPayInfo=(GeekGoogle) base.getAllPayInfo();
	  goodsName =allPayInfo.getGoodsName();
	  goodsPrice = allPayInfo.getGoodsPrice();
	  String type = allPayInfo.getInappOrsubs();
	  payloadStr = allPayInfo.getPayloadStr();
	  // The holder's resultCode is used as the request code, so it comes back as the requestCode
	  // of the activity result.
	  int requestCode = allPayInfo.getResultCode();
    try
    {
      Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, resourceManager.mActivity.getPackageName(), sku,type, payloadStr);
      int response = buyIntentBundle.getInt("RESPONSE_CODE");
      if (response == BILLING_RESPONSE_RESULT_OK)
      {
        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
          resourceManager.mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        // afterSuccessful runs as soon as the buy screen is started, before the user has finished
        // paying. Any response other than 0 or 7 gets no callback, while a null mService or any
        // other exception ends in showException.
        base.afterSuccessful();
      }
      else if (response == 7)
      {
        base.failPay();
      }
    }
    catch (Exception e)
    {
      base.showException();
    }
  }

  @Override
  public void PurchaseUpdatesRequest()
  {

  }

  @Override
  public void registerObserver(BasePurchasingObserver observer)
  {

  }

  public static void initData()
  {

  }

  @Override
  public Object[] queryPurchaseDataList(String type, String continuationToken) throws RemoteException{
	  // Returns null when the service gives no bundle; otherwise returns a two-element array of
	  // the purchase data list and the continuation token. On a non-zero response the list is
	  // empty and the token is "", and on response 0 both come from the bundle as they are.
	  Object[] objArray = null;
	   Bundle bundle= mService.getPurchases(API_VERSION, mActivity.getPackageName(),type, continuationToken);
	   if(bundle==null){
	    return null;
	   }
	    else{
	    ArrayList<String> arrayList = new ArrayList<String>();
	    String nextToken = "";
	    int response = bundle.getInt("RESPONSE_CODE");
	    if (response == BILLING_RESPONSE_RESULT_OK) {
	    	arrayList= bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	    	nextToken = bundle.getString("INAPP_CONTINUATION_TOKEN");
	    }
	    objArray = new Object[]{arrayList, nextToken};
	   }
	  return objArray;
	 }

  @Override
  public int requestConsumePurchase(String purchaseToken){
	 try {
	 // Returns the service's response code; only a RemoteException is turned into -1, so a null
	 // mService still throws.
	 return  mService.consumePurchase(API_VERSION, mActivity.getPackageName(), purchaseToken) ;
	 } catch (RemoteException e) {
	  return -1;
	 }
  }
}
