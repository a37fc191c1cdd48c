/*
 * Common Serializable base; getBaseId returns 0 unless a subclass overrides it.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable{
    public long getBaseId(){
        return 0;
    }
}
