/*
 * Stand-in for the application server's database manager error.
 */
package com.lutris.appserver.server.sql;

public class DatabaseManagerException extends Exception {

    public DatabaseManagerException(String message) {
        super(message);
    }
}
