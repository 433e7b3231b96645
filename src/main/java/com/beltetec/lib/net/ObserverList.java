/*
 * Keeps a duplicate-free list of observers and ignores null. Both add and remove lock on items,
 * the same lock that subclasses such as NetworkMonitor take when copying the list before
 * notifying.
 */
package com.beltetec.lib.net;

import java.util.ArrayList;

/**
 * 带泛型的监听器集合 add方法实现了 重复性的校验
 */
public class ObserverList< T >{

    protected final ArrayList< T > items = new ArrayList<>();

    public void add( T t ){
        if( t != null ){
            synchronized ( items ){
                if( !items.contains( t ) ){
                    items.add( t );
                }
            }
        }
    }

    public void remove( T t ){
        if( t != null ){
            synchronized ( items ){
                if( items.contains( t ) ){
                    items.remove( t );
                }
            }
        }
    }
}
