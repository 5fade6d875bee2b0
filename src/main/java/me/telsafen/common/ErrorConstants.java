/*
 * Holds two string constants whose values match their own field names.
 */
package me.telsafen.common;

public class ErrorConstants {
    public static final String UI_BUS_REGISTER = "UI_BUS_REGISTER";
    public static final String UI_BUS_UNREGISTER = "UI_BUS_UNREGISTER";

}
