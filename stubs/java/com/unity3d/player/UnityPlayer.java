/*
 * Stand-in for the Unity engine's UnityPlayer: the game is not here, so a message the SDK sends to a
 * game object is recorded and printed as the game would receive it.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	/** Every message sent, as "object|method|json". */
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		synchronized (messages) {
			messages.add(gameObject + "|" + method + "|" + message);
		}
		System.out.println("Unity <- " + gameObject + "." + method + "(" + message + ")");
	}
}
