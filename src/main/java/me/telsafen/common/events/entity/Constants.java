/*
 * Groups shared constants, here an enum of API call outcomes.
 */
package me.telsafen.common.events.entity;

public class Constants {

    public enum ApiResult {
        SUCCESS,
        FALIURE
    }
}
