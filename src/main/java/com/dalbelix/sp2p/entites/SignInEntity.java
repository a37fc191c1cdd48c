package com.dalbelix.sp2p.entites;

/**
 * One day the user signed in.
 */
public class SignInEntity {
	public OptTime time;
}
