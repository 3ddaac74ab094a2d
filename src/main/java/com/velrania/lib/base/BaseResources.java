/*
 * Static holder that cannot be instantiated; its private constructor is its only member.
 */
package com.velrania.lib.base;

public final class BaseResources {
    private BaseResources(){
    }
}
