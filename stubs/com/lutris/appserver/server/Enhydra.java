/*
 * Stand-in for the application server's static entry point, of which only the database manager
 * is used here. See README.md, "stubs/".
 */
package com.lutris.appserver.server;

import com.lutris.appserver.server.sql.DatabaseManager;

public class Enhydra {

    private static final DatabaseManager databaseManager = new DatabaseManager();

    public static DatabaseManager getDatabaseManager() {
        return databaseManager;
    }
}
