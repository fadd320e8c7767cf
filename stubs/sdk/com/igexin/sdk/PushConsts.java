// Stand-in for the Getui push SDK: the names its broadcasts carry; the stand-in itself sends none.
package com.igexin.sdk;

public class PushConsts {

	/** Extra (int) of the push service's broadcast: what it delivers. */
	public static final String CMD_ACTION = "action";

	/** CMD_ACTION of a pass-through message; its text is the byte[] extra "payload". */
	public static final int GET_MSG_DATA = 10001;
}
