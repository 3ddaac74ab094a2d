/*
 * Holds the skin ID and the custom tracking event name that are logged when a skin is switched.
 */
package app.theme;

/**
 * 切换皮肤埋点实体
 */
public final class SkinTrackEvent {
    public String skinId;//皮肤ID

    public String eventName;//切换皮肤log所需的自定义埋点

    public SkinTrackEvent(String skinId, String eventName) {
        this.skinId = skinId;
        this.eventName = eventName;
    }

}
