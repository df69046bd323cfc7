/*
 * String labels DEBUG, TCP, HTTP, ENGINE and NOTE, each equal to its own name.
 */
package com.fenlerio.synodor.app;

public interface Tag {

    String DEBUG = "DEBUG";

    String TCP = "TCP";
    String HTTP = "HTTP";
    String ENGINE = "ENGINE";
    String NOTE = "NOTE";
}
