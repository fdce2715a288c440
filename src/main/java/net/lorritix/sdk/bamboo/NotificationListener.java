/*
 * Callback contract that receives a single integer counter value.
 */
package net.lorritix.sdk.bamboo;

public interface NotificationListener {
	public abstract void onCounter(int counter);
}
