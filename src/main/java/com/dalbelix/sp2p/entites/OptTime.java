package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * Date object sent by the server; time is epoch milliseconds.
 */
public class OptTime implements Serializable {
	public long time;

	public long getTime() {
		return time;
	}
}
