/*
 * Events are told apart by their type string. LoginPresenter posts USER_CHANGED after it stores a
 * login.
 */
package com.valberex.valberex.modules.common;

/**
 * EventBus event naming what changed; MineFragment reloads its header on USER_CHANGED.
 */
public class EventTypes {
    /** The logged-in user changed (login done). */
    public static final String USER_CHANGED = "user_changed";

    public String type;

    public EventTypes(String type) {
        this.type = type;
    }
}
