/*
 * Base event that carries the outcome of an API call to whoever receives it on a bus.
 */
package me.telsafen.common.events;

public class BaseEvent {

    Result apiResult;

    public Result getApiResult() {
        return apiResult;
    }

    public void setApiResult(Result apiResult) {
        this.apiResult = apiResult;
    }
}
