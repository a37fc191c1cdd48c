package com.dalbelix.sp2p.entites;

/**
 * Page of member data; only declared as a list element type.
 */
public class MemberPageInfo {
}
