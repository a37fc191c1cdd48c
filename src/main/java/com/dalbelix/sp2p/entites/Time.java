package com.dalbelix.sp2p.entites;

/**
 * Date object of the risk test; same shape as OptTime.
 */
public class Time extends OptTime {
}
