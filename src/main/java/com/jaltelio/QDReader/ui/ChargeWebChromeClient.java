/*
 * Replaces the web view's JavaScript alert and confirm boxes with native dialogs built on the
 * given context. Each dialog passes the page's JsResult to its button listeners, so the script
 * resumes once the user answers. Returning true tells the web view that the dialog is handled here
 * and it should not show its own.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 用于JS弹窗的WebChromeClient
 */   
public class ChargeWebChromeClient extends WebChromeClient {   
	final ChargeActivity activity;
    private Context context = null;   
   
   public ChargeWebChromeClient(ChargeActivity activity,Context context) {
		super();
		this.activity = activity;
		this.context = context;   
   }   
   /** 
    * 当您页面上有需要JS提示框时候，本函数即会被执行到 
    */   
   public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)   
   {     
	   AlertDialog.Builder builder = new AlertDialog.Builder(context);   
	   
	   builder.setMessage(message);   
	   builder.setTitle("提示");   
	   // With cancelling off, back and outside taps do nothing, so only the button can answer the
	   // JsResult.
	   builder.setCancelable(false);   
	   builder.setPositiveButton(android.R.string.ok,new JsConfirmClickListener(this, result));
	   builder.create();   
	   // show() can throw, for instance if the context is no longer usable. The exception is
	   // logged and the result is cancelled, so the page does not wait on it.
	   try   {   
	       builder.show();   
	   } catch(Exception e){   
	        e.printStackTrace();   
	        result.cancel();
	   }
	   
	   // True is returned even when showing failed, because the catch has already cancelled the
	   // result.
	   return true;
   }   
   /** 
    * 页面调用JS确认框时执行，弹出确定/取消对话框
    */   
   public boolean onJsConfirm(WebView view, String url, String message,   
           final android.webkit.JsResult result) {   
	   
	   AlertDialog.Builder builder = new AlertDialog.Builder(context);   
	      
	   builder.setMessage(message);   
	   builder.setTitle("确认");   
	   // Again not cancelable, so the page's confirm call waits until one of the two buttons is
	   // pressed.
	   builder.setCancelable(false);   
	   // OK and Cancel each get a listener holding the same result, so whichever button is pressed
	   // settles the confirm.
	   builder.setPositiveButton(android.R.string.ok,new JsConfirmListener(this, result));
	   builder.setNegativeButton(android.R.string.cancel,   
	            new JsCancelClickListener(this, result));  
	   builder.create();  
	   builder.show();   
	   return true;   
   }   
}
