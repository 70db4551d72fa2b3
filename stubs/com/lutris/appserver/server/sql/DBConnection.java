/*
 * Stand-in for the application server's database connection: a java.sql.Connection.
 */
package com.lutris.appserver.server.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBConnection implements AutoCloseable {

    private final Connection connection;

    public DBConnection(Connection connection) {
        this.connection = connection;
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    public void close() throws SQLException {
        connection.close();
    }
}
