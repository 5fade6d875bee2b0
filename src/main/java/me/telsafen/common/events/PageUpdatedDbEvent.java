/*
 * Marker event for a page change in the database; it carries only the inherited result field.
 */
package me.telsafen.common.events;

public class PageUpdatedDbEvent extends BaseEvent {
}
