/*
 * Carries no fields, so only its type tells a receiver what happened.
 */
package com.dalbelix.sp2p.bus;

public class BusUnBind {
}
