/*
 * Stand-in for the application server's database manager, over plain JDBC. The database is set
 * by the system properties fortune.db.url, fortune.db.user and fortune.db.password; the default
 * is an in-memory HSQLDB database. A database without a Fortune table gets the schema shipped in
 * fortune.sql, and one without the stub's counter table gets that table, from which CoreDO takes
 * new object ids.
 */
package com.lutris.appserver.server.sql;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseManager {

    public DBQuery createQuery() throws DatabaseManagerException {
        return new DBQuery(openConnection());
    }

    // Opens a new connection; the caller runs its statements on it and closes it.
    public DBConnection openConnection() throws DatabaseManagerException {
        try {
            Connection conn = DriverManager.getConnection(
                    System.getProperty("fortune.db.url", "jdbc:hsqldb:mem:fortune"),
                    System.getProperty("fortune.db.user", "SA"),
                    System.getProperty("fortune.db.password", ""));
            try (Statement stmt = conn.createStatement()) {
                if (!hasTable(conn, "FORTUNE")) {
                    stmt.execute(readSchema());
                }
                if (!hasTable(conn, "OBJECTIDCOUNTER")) {
                    stmt.execute("create table ObjectIdCounter (nextOId decimal)");
                    stmt.execute("insert into ObjectIdCounter select coalesce(max(oId), 0) from Fortune");
                }
            }
            return new DBConnection(conn);
        } catch (SQLException | IOException e) {
            throw new DatabaseManagerException("Cannot open the database: " + e.getMessage());
        }
    }

    private static boolean hasTable(Connection conn, String name) throws SQLException {
        return conn.getMetaData().getTables(null, null, name, null).next();
    }

    private static String readSchema() throws IOException {
        try (InputStream in = DatabaseManager.class.getResourceAsStream("/fortune.sql")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
