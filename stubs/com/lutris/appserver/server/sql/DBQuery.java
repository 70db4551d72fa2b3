/*
 * Stand-in for the application server's query runner. The connection stays open after query, so
 * the caller can still read the ResultSet that the Query keeps, until release closes it.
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

    // Gives the connection back; a connection that fails to close is of no further use, so the
    // error is not passed on.
    public void release() {
        try {
            connection.close();
        } catch (SQLException e) {
            // nothing left to release
        }
    }
}
