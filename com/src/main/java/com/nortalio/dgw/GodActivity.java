/*
 * Bridges a Unity game to the GBSdkAPI SDK. onCreate reads the app ID, the key, the debug flag and
 * the name of the Unity receiver object from the manifest meta-data, then initializes the SDK and
 * registers one callback. The Unity-facing methods (login, changeAccount, logout and pay) forward
 * requests to the SDK, mostly on the UI thread, and the callback turns SDK results into
 * UnitySendMessage calls back to the game. Role data for the SDK's statistics reports comes from
 * the inherited sdkExtInfo map, and the isInit flag set by the INIT result gates login and account
 * switching.
 */
package com.nortalio.dgw;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lorravo.sdk.callback.IGBCallback;
import com.lorravo.sdk.callback.InitResult;
import com.lorravo.sdk.callback.LoginResult;
import com.lorravo.sdk.callback.PayResult;
import com.lorravo.sdk.callback.Result;
import com.lorravo.sdk.core.GBSdkAPI;
import com.lorravo.sdk.data.GBStatisticsParames;
import com.cymevel.base.BaseCymeVelApp;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GodActivity extends BaseCymeVelApp {
	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage call; onCreate fills it
	 * from the UNITY3D_OBJECT_NAME meta-data.
	 */
	String unity3DObjectName = "";
	
	private GBSdkAPI gbSdkAPI;
	/**
	 * Single callback instance: CreateCallback builds and registers it only while this is null,
	 * and onDestroy unregisters it.
	 */
	private IGBCallback mGbCallback;
	/**
	 * Last successful payment result, set in the PAY branch just before PayTracking reads its
	 * order ID and amount.
	 */
	private PayResult mPayResult;
	
	 // 游戏信息
    private String AppId;
    private String AppKey;
    private String PrivateKey;
    private String AppName;
    /**
     * Read from the SDKDebug meta-data, where Bundle.getBoolean yields false if the key is absent;
     * when true, pay and onGameServerLoginSuccess show their details in toasts.
     */
    private boolean SDKDebug;
    /**
     * Set only when the SDK's INIT result has code 0; login and changeAccount check it before
     * talking to the SDK.
     */
    private boolean isInit;
	
	/**
	 * Filled by setExtData, which stores every value as a string and creates the map on its first
	 * call.
	 */
	private HashMap<String,String> extDataMap; 

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// 游戏信息
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// getString returns null for a missing key, and these values must be read before Init,
		// because init passes AppId and AppKey to the SDK.
		AppId = appInfo.metaData.getString("APPID");
		AppKey = appInfo.metaData.getString("APPKEY");
		PrivateKey = appInfo.metaData.getString("PRIVATEKEY");
		SDKDebug = appInfo.metaData.getBoolean("SDKDebug");
		AppName = appInfo.metaData.getString("AppName");
		unity3DObjectName = appInfo.metaData.getString("UNITY3D_OBJECT_NAME");

		Init();
	}
	
	private void Init(){
		 // 第三方初始化
        gbSdkAPI = GBSdkAPI.getInstance();
        // The callback is registered before init so that the INIT result, which sets isInit, can
        // reach it.
        CreateCallback();
        // Running Init again from login or changeAccount repeats this init call, but
        // CreateCallback does not register a second callback.
        gbSdkAPI.init(this, AppId, AppKey, "DGW");
	}

	private void LoginTracking(){
		// Reports entering the game with role ID, name, server ID and level, all taken from
		// sdkExtInfo, where the level sits under the key level.
		GBStatisticsParames params = new GBStatisticsParames();
		params.setRoleId(sdkExtInfo.get("roleId"));
        params.setRoleName(sdkExtInfo.get("roleName"));
        params.setServerId(sdkExtInfo.get("serverId"));
        params.setRoleLevel(sdkExtInfo.get("level"));
		gbSdkAPI.doEnterGame(params);
	}
	
	private void PayTracking(){
		GBStatisticsParames params = new GBStatisticsParames();
		// The amount comes from mPayResult, whose amount pay set to unitAmount/100 before
		// ordering; payment type, currency and a product count of 1 are fixed values.
		params.setPayOrderNumber(mPayResult.getNortalioOrderId());
		params.setPayAmount(mPayResult.getAmount());//支付金额
		params.setPaymentType("Google pay");//支付渠道
		params.setCurrencyType("TWD");//币种
		params.setProductNum(1);//数量
		params.setRoleId(sdkExtInfo.get("roleId"));
		params.setRoleName(sdkExtInfo.get("roleName"));
		params.setServerId(sdkExtInfo.get("serverId"));
		gbSdkAPI.doSubmitPayInfo(params);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same instance that CreateCallback registered.
		gbSdkAPI.unregisteredCallback(mGbCallback);
	}

	 @Override  
     protected void onPause() {  
         super.onPause();  
         // The SDK's float view is hidden while paused and shown again on resume, and also after a
         // successful login.
         gbSdkAPI.onPause();  
         gbSdkAPI.hideFloatView(this);
     }  
   
     @Override  
     protected void onResume() {  
         super.onResume();  
         gbSdkAPI.onResume();  
         gbSdkAPI.showFloatView(this);
     }  
  
     @Override  
     protected void onStart() {  
         super.onStart();  
     }  
  
     @Override  
     protected void onStop() {  
         super.onStop();  
     }  
  
     @Override  
     protected void onRestart() {  
         super.onRestart();  
     }
	
     private void CreateCallback(){
    	 if (mGbCallback==null) {
    		 mGbCallback = new IGBCallback() {
    			 @Override
    			 public void onResponse(Result result) {
    				 switch (result.getType()){
    				 case INIT:
    					 InitResult initResult =(InitResult)result;
    					 // Any non-zero code leaves isInit false, so later login calls run Init
    					 // again.
    					 if (initResult.getCode()==0) {
    						 isInit=true;
						}
    					 break;
    				 case LOGIN:
    					 final LoginResult loginResult =(LoginResult)result;
    					 if (loginResult.getCode()==0) {
							// The five login fields are packed into one JSON string for
							// onLoginSuccess; a JSONException is only printed, and the object is
							// still sent.
							JSONObject logindata = new JSONObject();
							 try {
								 logindata.put("userName",loginResult.getUserName());
								 logindata.put("userId",loginResult.getUserId());
								 logindata.put("token",loginResult.getToken());
								 logindata.put("sign",loginResult.getSign());
								 logindata.put("authCode",loginResult.getAuthCode());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							gbSdkAPI.showFloatView(GodActivity.this);
							 onLoginSuccess(logindata.toString());
							 
						}
						 break;
    				 case PAY:
    					 // Reads the object from PayResult.getInStance(), the same call pay uses
    					 // to record the amount, instead of casting result.
    					 PayResult payResult =PayResult.getInStance();
    						if (payResult.getCode()==0) {
    							//成功支付结果
    							mPayResult =payResult;
								PayTracking();
							}
    					 break;
    				 case LOGOUT:
    					 // Logout results reach Unity as onLogout with an empty string, whatever
    					 // the result code.
    					 onLogout(""); 
    					 break;
    				 }
    			 }
    			 
    			 @Override
    			 public void onError(Exception e) {
    				
    			 }
    		 };
    		 gbSdkAPI.registeredCallback(mGbCallback);
    	 }
     }
     
     public boolean has3rdExitView()
 	{
 			return true; 
 	}

	public void login(String customparams) {
		// When the SDK is not initialized, only Init is rerun; the login request is not queued, so
		// the caller must call login again after the INIT result arrives.
		if (isInit) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gbSdkAPI.login();
				}
			});
		}else{
			Init();
		}

	}
	
	public void changeAccount(String customparams) {
		if (isInit) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Logout and login run back to back inside one UI-thread task.
					gbSdkAPI.logout();
					gbSdkAPI.login();
				}
			});
		}else{
			Init();
		}
		
	}

	 public void logout(String customparams)  {
		 runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gbSdkAPI.logout();
				}
			});
	}
	 
	 public void showUserCenter()
	{
	}
	 
	public String getChannelLabel() {
		// Returns null if the ChannelLabel meta-data key is absent.
		return getManifestData("ChannelLabel");
	}

	public void exit() {
		runOnUiThread(new Runnable() {
			public void run() {	
				// Only notifies Unity through onGameExit; nothing here finishes the activity.
				onGameExit("");
			}
		});
	}

	public String getManifestData(String key) {
		// 游戏信息
		ApplicationInfo appInfo = null;
		try {
			// Reads the manifest meta-data again on every call instead of caching it.
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appInfo.metaData.getString(key);
	}

	 public void setExtData(String countryCode,
		      String roleId, 
		      String roleName,
		      int roleLevel,
		      int zoneId,
		      String zoneName,
		      int balance,
		      int vip,
		      String partyName)
	 {
		    if (extDataMap == null) {
		    	extDataMap = new HashMap<String,String>(); 
			}
		    extDataMap.put("roleId", roleId);
		    extDataMap.put("roleName", roleName);
		    extDataMap.put("roleVip", String.valueOf(vip));
		    extDataMap.put("balance", String.valueOf(balance));
		    extDataMap.put("roleLevel", String.valueOf(roleLevel));
		    extDataMap.put("zoneId", String.valueOf(zoneId));
		    extDataMap.put("zoneName", zoneName);
		    extDataMap.put("partyName", partyName);
	 }
	 
	 public void charge(final String orderId, final int unitAmount, final int count, final String callbackInfo, final String callbackUrl)
	 {
		 runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
				}
			});
	 }
	
	 public void pay(final String orderId, final String unitName, final int count, final int unitAmount, final String callbackInfo, final String callbackUrl) 
	{
		 
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    // unitAmount is in cents. In debug mode the price shown is replaced by 100, and
			    // newPrice is used only for the log text.
			    int price = unitAmount; //单位分
			    int newPrice;
				if(SDKDebug) {
				    newPrice = 100;
				} else { 
				    newPrice = price;
				}
				
			    // OrderCallbackUrl is the inherited field that onGameServerLoginSuccess fills from
			    // the game server's login reply.
			    String log = String.format("Pay Info: itemId = %s, itemName = %s, count = %d, price = %d, ext = %s, cburl = %s",
				                           orderId, unitName, count, newPrice, callbackInfo, OrderCallbackUrl);
				
				if(SDKDebug) {
					System.out.println(log);
				    showAndroidToast(log);
				}
											
			}
			
		});
		// callbackInfo must hold at least three colon-separated fields, or orderinfo[2] throws;
		// for example, a:b:c gives order ID c. This part runs on the calling thread, not inside
		// the UI-thread task above.
		final String[] orderinfo = callbackInfo.split(":");
		 final String orderID = orderinfo[2];
		 // Integer division truncates: unitAmount 650 gives money 6 and the amount string "6".
		 int money = unitAmount/100;
		 final String price =  String.valueOf(money);
		 Log.d("orderID", "orderID:"+orderinfo[2]);
		 Log.d("storeId", "storeId:"+sdkExtInfo.get("storeId"));
		 Bundle orderBundle = new Bundle();
		 orderBundle.putString("amount", price);
		 orderBundle.putString("serverId",sdkExtInfo.get("serverId"));
		 orderBundle.putString("roleName",sdkExtInfo.get("roleName"));
		 orderBundle.putString("roleLevel",sdkExtInfo.get("level"));
		 // The SKU and the role fields come from sdkExtInfo, with the level read from the key
		 // level; debug_mode is always false, whatever SDKDebug says.
		 orderBundle.putBoolean("debug_mode", false);
		 orderBundle.putString("sku", sdkExtInfo.get("storeId"));
		 orderBundle.putString("productName", unitName);	
		 orderBundle.putString("orderNumber",orderID);
		 orderBundle.putString("payextinfo", callbackInfo);
		 PayResult mPay = PayResult.getInStance();
		 // Records the whole-unit amount on the PayResult instance so that PayTracking in the PAY
		 // callback can report it.
		 mPay.setAmount(unitAmount/100);
		 gbSdkAPI.pay(orderBundle);
		 
	}
	 
	public void pay(int amount, String roleId, int type, String userDiy, String serverId)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			}
		});
	}
	
	public void reportRoleData() {
            try {
                // Any exception thrown while reading sdkExtInfo or reporting is caught and
                // printed, so the report is skipped without reaching Unity.
                Log.d("roledata", sdkExtInfo.toString());
                String roleName = sdkExtInfo.get("roleName");
                String playerId = sdkExtInfo.get("roleId");
                String serverId = sdkExtInfo.get("serverId");
                String level = sdkExtInfo.get("level");

                EnterGame(roleName, playerId, serverId, level);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }
    
    private void EnterGame(String playerName, String playerId, String serverId,
                           String level) {
        // Sends the same enter-game report as LoginTracking, but with the values passed in by the
        // caller.
        GBStatisticsParames params = new GBStatisticsParames();
        params.setRoleName(playerName);// 角色名称
        params.setRoleId(playerId);// 角色帐号
        params.setServerId(serverId);// 服务器ID
        params.setRoleLevel(level);// 角色等级
        gbSdkAPI.doEnterGame(params);
    }
    
    public void showAndroidToast(final String info) {
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            // Posted to the UI thread so that any thread may call showAndroidToast.
	            Toast.makeText(GodActivity.this, info, Toast.LENGTH_LONG).show();
	        }
	    });
	}
    
	public void antiAddictionQuery(String customparams) 
	{

	} 

	public void realNameRegister(String customparams) 
	{

	}
	 
	public void createRole(String customparams) 
	{

	}

	public void upgradeRole(String customparams)  
	{

	}
	
	public void reportOptData(String customparams)
	{
		
	}
	
	public void onGameServerLoginSuccess(String data)
	{
	    try {
	        System.out.println(String.format("LoginSuccess = msg %s", data));
                    
		    // data must be JSON with uid, uname and userinfo strings; userinfo is itself a JSON
		    // string whose _urls_ object holds the order creation and callback URLs.
		    JSONObject result = new JSONObject(data);
		            
		    String uid = result.getString("uid");
		    String uname = result.getString("uname");
		    String userinfo = result.getString("userinfo");
		    String log = String.format("LoginSuccess = uid %s, uname %s, userinfo %s", uid, uname, userinfo);
		    
		    System.out.println(log);
		    
		    JSONObject userinfoObj = new JSONObject(userinfo);
		    JSONObject urlsObj = userinfoObj.getJSONObject("_urls_");
		    
		    // getString throws JSONException for a missing key, so if parsing fails before this
		    // point both URL fields keep their earlier values.
		    OrderCreatorUrl = urlsObj.getString("order_create");
		    OrderCallbackUrl = urlsObj.getString("order_callback");
		    
		    if(SDKDebug) {
		    	showAndroidToast(log);
		    }
     	} catch(JSONException e) {
     		if(SDKDebug) {
     			showAndroidToast("Parse data failed after gameserver login");
			}
		}
	}
	
	public void onLoginSuccess(final String data) {
		// Unity calls the method of the same name on the GameObject named by unity3DObjectName,
		// and each on* method below forwards its string the same way.
		UnityPlayer.UnitySendMessage(unity3DObjectName, "onLoginSuccess",data);
	}
	
	public void releaseResource(){
		
	}

	public void onLoginFailed(final String data) {
		UnityPlayer.UnitySendMessage(unity3DObjectName, "onLoginFailed",data);
		
	}
	
	 public void onLogout(final String data) {
		 UnityPlayer.UnitySendMessage(unity3DObjectName, "onLogout", data);
	 }
	
	public void onChargeSuccess(final String data) {
		 UnityPlayer.UnitySendMessage(unity3DObjectName, "onChargeSuccess", data);
	}

	public void onChargeFail(final String data) {
		UnityPlayer.UnitySendMessage(unity3DObjectName, "onChargeFail",
				data);
	}

	public void onPaySuccess(final String data) {
		UnityPlayer.UnitySendMessage(unity3DObjectName, "onPaySuccess", data);
	}

	public void onPayFail(final String data) {
		UnityPlayer.UnitySendMessage(unity3DObjectName, "onPayFail", data);
	}

	public void onGameExit(final String data) {
		UnityPlayer.UnitySendMessage(unity3DObjectName, "onGameExit", data);
	}

	public void onChannelExit(final String data) {
		UnityPlayer.UnitySendMessage(unity3DObjectName, "onChannelExit", data);
	}

	public void onAntiAddictionResult(final String data) {
		UnityPlayer.UnitySendMessage(unity3DObjectName, "onAntiAddictionResult", data);
	}
}
