/*
 * Has no fields, so an instance carries only its type as the signal.
 */
package com.prisanex.wplibrary.event;

//选择锚点哪也没选
public class GdxNoStickySelectedEvent {
    public GdxNoStickySelectedEvent() {
    }
}
