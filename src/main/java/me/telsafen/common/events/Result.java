package me.telsafen.common.events;

/**
 * This enum defines all possible results of an API call.
 */
public enum Result {
    /**
     * Controllers compare against SUCESS with ==, so any other value counts as failure.
     */
    SUCESS,
    FALIURE
}
