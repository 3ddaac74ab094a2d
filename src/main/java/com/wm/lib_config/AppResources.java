/*
 * Non-instantiable holder class for the shared config module's resources, declaring no members.
 */
package com.wm.lib_config;

/**
 * 公共模块资源类
 */
public final class AppResources {
    private AppResources(){}
}
