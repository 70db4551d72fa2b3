/*
 * Stand-in for the application server's object id error.
 */
package com.lutris.appserver.server.sql;

public class ObjectIdException extends Exception {

    public ObjectIdException(String message) {
        super(message);
    }
}
