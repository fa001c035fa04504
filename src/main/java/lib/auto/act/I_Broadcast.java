/*
 * Pair of hooks to add and to remove a BroadcastReceiver.
 */
package lib.auto.act;

public interface I_Broadcast {
	/**
	 * 添加BroadcastReceiver
	 * 
	 */
	public void registerBroadcast();

	/**
	 * 移除BroadcastReceiver
	 * 
	 */
	public void unRegisterBroadcast();

}
