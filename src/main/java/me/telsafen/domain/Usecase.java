/*
 * Minimal contract for a use case that is started by calling execute.
 */
package me.telsafen.domain;

public interface Usecase {

    void execute();
}
