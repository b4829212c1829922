// Stand-in for the Amazon In-App Purchasing API v1 PurchaseUpdatesResponse (the answer to an updates request);
// the tree reads none of its members.
package com.amazon.inapp.purchasing;

public class PurchaseUpdatesResponse {
}
