/*
 * Non-instantiable holder class for the log module's resources, declaring no members.
 */
package com.wm.log_beat;

/**
 * 日志模块资源类
 */
public final class AppResources {
    private AppResources() {}
}
