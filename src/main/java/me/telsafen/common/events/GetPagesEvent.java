/*
 * Event that delivers one batch of liked pages, with the inherited API result, to subscribers on
 * the bus.
 */
package me.telsafen.common.events;

import me.telsafen.entities.Page.PagesList;

public class GetPagesEvent extends BaseEvent {

    PagesList pagesList;

    public PagesList getPagesList() {
        return pagesList;
    }

    public void setPagesList(PagesList pagesList) {
        this.pagesList = pagesList;
    }
}
