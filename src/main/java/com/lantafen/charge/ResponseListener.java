/*
 * Receives a posted request's whole reply as one string, or the exception that ended it.
 */
package com.lantafen.charge;

public interface ResponseListener {
   void onResponse(String data);

   void onError(Exception e);
}
