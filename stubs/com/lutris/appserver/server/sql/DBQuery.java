/*
 * Stand-in for the application server's query runner. The connection stays open after query, so
 * the caller can still read the ResultSet that the Query keeps.
 */
package com.lutris.appserver.server.sql;

import java.sql.SQLException;

public class DBQuery {

    private final DBConnection connection;

    public DBQuery(DBConnection connection) {
        this.connection = connection;
    }

    public void query(Query q) throws SQLException {
        q.executeQuery(connection);
    }
}
