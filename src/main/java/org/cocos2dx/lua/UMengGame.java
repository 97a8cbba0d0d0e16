/*
 * A static facade that forwards game events (player level, level start, finish and fail, payments,
 * item buys and uses, bonuses, custom events and currency exchange) to c.f.a.e.a_2. The level,
 * buy, use and two-string bonus calls also go to FirebaseManage with the same arguments. init
 * keeps its context in the shared static mContext; no other method reads or writes state here.
 */
package org.cocos2dx.lua;

import android.content.Context;

import logging.DebugLogger;

public class UMengGame {

	/**
	 * Set only by init, so it stays null until init has run.
	 */
	public static Context mContext;

	public static void init(Context context) {
		mContext = context;

		// Passes the current debug flag, boxed as a Boolean, before handing on the context.
		c.f.a.e.a_2.a(Boolean.valueOf(DebugLogger.isDebugEnabled()));
		c.f.a.e.a_2.b(context);
	}
	
	  public static void setTraceSleepTime(boolean trace)
	  {
	    c.f.a.e.a_2.a(trace);
	  }
	
	  public static void onResume()
	  {
	    c.f.a.e.a_2.b();
	  }

	  public static void onPause()
	  {
	    c.f.a.e.a_2.a();
	  }

	  public static void onProfileSignIn(String uid)
	  {
	    c.f.a.e.a_2.c(uid);
	  }

	  public static void onProfileSignIn(String provider, String uid)
	  {
	    c.f.a.e.a_2.d(provider, uid);
	  }

	  /**
	   * The same int goes unchanged to both a_2 and FirebaseManage.
	   */
	  public static void setPlayerLevel(int level)
	  {
	    c.f.a.e.a_2.a(level);
	    FirebaseManage.setPlayerLevel(level);
	  }

	  public static void startLevel(String level)
	  {
	    DebugLogger.log("BrickBreaker", "UMengGame: startLevel level=" + level);
	    c.f.a.e.a_2.d(level);
	    FirebaseManage.startLevel(level);
	  }

	  public static void finishLevel(String level)
	  {
	    DebugLogger.log("BrickBreaker", "UMengGame: finishLevel level=" + level);
	    c.f.a.e.a_2.b(level);
	    FirebaseManage.finishLevel(level);
	  }

	  public static void failLevel(String level)
	  {
	    c.f.a.e.a_2.a(level);
	    FirebaseManage.failLevel(level);
	  }

	  /**
	   * Carries only totals and a source, and unlike the level calls it does not notify
	   * FirebaseManage.
	   */
	  public static void pay(double money, double coin, int source)
	  {
	    c.f.a.e.a_2.a(money, coin, source);
	  }

	  public static void pay(double money, String item, int number, double price, int source)
	  {
	    c.f.a.e.a_2.a(money, item, number, price, source);
	  }

	  public static void buy(String item, String number, String price)
	  {
	    c.f.a.e.a_2.a(item, number, price);
	    FirebaseManage.buy(item, number, price);
	  }

	  public static void use(String item, String number, String price)
	  {
	    c.f.a.e.a_2.b(item, number, price);
	    FirebaseManage.use(item, number, price);
	  }

	  /**
	   * Only the two-string bonus overload below also reaches FirebaseManage.
	   */
	  public static void bonus(String item, int number, double price, int source)
	  {
	    DebugLogger.log("BrickBreaker", "UMengGame: bonus item=" + item + ",num=" + number + ",price=" + price + ",trigger=" + source);
	    c.f.a.e.a_2.a(item, number, price, source);
	  }

	  public static void bonus(String price, String number)
	  {
	    // The log labels price as coin and number as trigger, so bonus("50", "3") logs
	    // coin=50,trigger=3.
	    DebugLogger.log("BrickBreaker", "UMengGame: bonus coin=" + price + ",trigger=" + number);
	    c.f.a.e.a_2.a(price, number);
	    FirebaseManage.bonus(price, number);
	  }

	  public static void onCustomEvent(String eventId, String data)
	  {
	    DebugLogger.log("BrickBreaker", "UMengGame: onCustomEvent id=" + eventId + ",mark=" + data);
	    c.f.a.e.a_2.b(eventId, data);
	  }

	  /**
	   * Takes the same arguments as onCustomEvent but writes no log and calls a different a_2
	   * method.
	   */
	  public static void onCustomEventObject(String eventId, String data)
	  {
	    c.f.a.e.a_2.c(eventId, data);
	  }

	  public static void exchange(double coinAmount, String source, double baseCurrencyAmount, int type, String targetCurrency)
	  {
	    c.f.a.e.a_2.a(coinAmount, source, baseCurrencyAmount, type, targetCurrency);
	  }
	  /**
	   * Uses the context passed in, not mContext, so it works before init.
	   */
	  public static String[] getTestDeviceInfo(Context context){
		  return c.f.a.e.a_2.a(context);
	  }
}
