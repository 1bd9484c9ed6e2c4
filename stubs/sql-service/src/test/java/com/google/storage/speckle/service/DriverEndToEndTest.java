/*
 * Drives the JDBC driver end to end through DriverManager against a MariaDbSqlService that an
 * RpcServer serves on a free port. The class starts that server once, before all tests, and stops
 * it after them; MariaDB must listen where the speckle.mariadb property says, localhost:3306 by
 * default, and accept the login speckle/speckle. Each test gets a fresh connection and statement
 * from connect and loses them in close, and the tests that use tables drop and recreate them
 * first. expectFailure passes only when the action throws an SQLException whose SQL state equals
 * the given one, null included. openCursors counts the kept statements by reading the service's
 * package-visible sessions map directly, not through the driver.
 */
package com.google.storage.speckle.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.net.rpc3.server.RpcServer;
import com.google.protobuf.ByteString;
import com.google.protos.speckle.Client;
import com.google.protos.speckle.sql.SqlService;
import com.google.storage.speckle.jdbc.SpeckleStreamingResultSet;
import com.google.storage.speckle.jdbc.internal.BoundValue;
import com.google.storage.speckle.jdbc.internal.ConnectionOperationHelper;
import com.google.storage.speckle.jdbc.internal.SpeckleClient;
import com.google.storage.speckle.jdbc.internal.SpeckleProtoClientFactory;
import com.google.storage.speckle.jdbc.internal.SpeckleRpcOptions;
import com.google.storage.speckle.jdbc.internal.SpeckleUrl;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Properties;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The driver through DriverManager, against the stand-in service on MariaDB (run
 * stubs/sql-service/mariadb.sh first).
 */
public class DriverEndToEndTest {
  private static MariaDbSqlService service;
  private static RpcServer server;
  private static String url;
  private Connection connection;
  private Statement statement;

  @BeforeClass
  public static void startService() throws Exception {
    service = new MariaDbSqlService(System.getProperty("speckle.mariadb", "localhost:3306"));
    server = new RpcServer(0, SqlService.newBlockingService(service));
    url = "jdbc:google:rdbms://localhost:" + server.getPort() + "#test/speckle";
  }

  @AfterClass
  public static void stopService() {
    server.stop();
  }

  private static Properties login(String password) {
    Properties info = new Properties();
    info.setProperty("user", "speckle");
    info.setProperty("password", password);
    return info;
  }

  @Before
  public void connect() throws SQLException {
    connection = DriverManager.getConnection(url, login("speckle"));
    statement = connection.createStatement();
  }

  @After
  public void close() throws SQLException {
    connection.close();
  }

  private static void expectFailure(String sqlState, Connectable connectable) {
    try {
      connectable.run();
      fail();
    } catch (SQLException e) {
      assertEquals(e.getMessage(), sqlState, e.getSQLState());
    }
  }

  private interface Connectable {
    void run() throws SQLException;
  }

  @Test
  public void connectsWithEitherPrefixAndFailsAsTheDriverSays() throws SQLException {
    Connection other = DriverManager.getConnection(
        "jdbc:google:speckle://localhost:" + server.getPort() + "#x/speckle?user=speckle&password=speckle");
    assertEquals("speckle", other.getCatalog());
    other.close();
    assertTrue(other.isClosed());
    expectFailure(null, () -> other.createStatement());
    expectFailure("08006", () -> DriverManager.getConnection(
        "jdbc:google:rdbms://localhost:" + server.getPort() + "#/speckle", login("speckle")));
    expectFailure("08006", () -> DriverManager.getConnection(url, login("wrong")));
    expectFailure("08001", () -> DriverManager.getConnection(
        "jdbc:google:rdbms://localhost:1#test/speckle", login("speckle")));
  }

  @Test
  public void readsRowsByIndexAndLabelAcrossTypes() throws SQLException {
    statement.executeUpdate("DROP TABLE IF EXISTS types");
    statement.executeUpdate("CREATE TABLE types (i INT, b BIGINT, d DECIMAL(5,2), s VARCHAR(10),"
        + " day DATE, ts DATETIME, flag BOOLEAN, raw VARBINARY(4), missing INT)");
    statement.executeUpdate("INSERT INTO types VALUES (-7, 9000000000, 12.50, 'héllo',"
        + " '2011-05-04', '2011-05-04 10:20:30', TRUE, X'00FF', NULL)");
    assertTrue(statement.execute("SELECT * FROM types"));
    ResultSet rs = statement.getResultSet();
    assertTrue(rs.next());
    assertEquals(-7, rs.getInt(1));
    assertEquals(9000000000L, rs.getLong("b"));
    assertEquals(new BigDecimal("12.50"), rs.getBigDecimal("D"));
    assertEquals("héllo", rs.getString("s"));
    assertEquals(Date.valueOf("2011-05-04"), rs.getDate("day"));
    assertEquals(Timestamp.valueOf("2011-05-04 10:20:30"), rs.getTimestamp("ts"));
    assertTrue(rs.getBoolean("flag"));
    assertArrayEquals(new byte[] {0, (byte) 0xFF}, rs.getBytes("raw"));
    assertFalse(rs.wasNull());
    assertEquals(0, rs.getInt("missing"));
    assertTrue(rs.wasNull());
    assertNull(rs.getObject(9));
    assertEquals(-7, rs.getObject("i"));
    assertFalse(rs.next());
  }

  @Test
  public void updatesCountRowsAndWrongExecuteFormsThrow() throws SQLException {
    statement.executeUpdate("DROP TABLE IF EXISTS counts");
    statement.executeUpdate("CREATE TABLE counts (n INT)");
    assertEquals(2, statement.executeUpdate("INSERT INTO counts VALUES (1), (2)"));
    assertFalse(statement.execute("UPDATE counts SET n = n + 1"));
    assertEquals(2, statement.getUpdateCount());
    expectFailure(null, () -> statement.executeQuery("DELETE FROM counts WHERE n = 2"));
    expectFailure(null, () -> statement.executeUpdate("SELECT n FROM counts"));
    ResultSet rs = statement.executeQuery("SELECT COUNT(*) FROM counts");
    rs.next();
    assertEquals(1, rs.getInt(1));
  }

  @Test
  public void generatedKeysInEveryForm() throws SQLException {
    assertFalse(statement.getGeneratedKeys().next());
    statement.executeUpdate("DROP TABLE IF EXISTS keyed");
    statement.executeUpdate("CREATE TABLE keyed (id INT AUTO_INCREMENT PRIMARY KEY, s CHAR(1))");
    statement.executeUpdate("INSERT INTO keyed (s) VALUES ('a')", Statement.RETURN_GENERATED_KEYS);
    ResultSet keys = statement.getGeneratedKeys();
    assertTrue(keys.next());
    assertEquals(1, keys.getLong(1));
    statement.execute("INSERT INTO keyed (s) VALUES ('b')", new int[] {1});
    keys = statement.getGeneratedKeys();
    assertTrue(keys.next());
    assertEquals(2, keys.getInt("GENERATED_KEY"));
    statement.executeUpdate("INSERT INTO keyed (s) VALUES ('c')", new String[] {"id"});
    keys = statement.getGeneratedKeys();
    assertTrue(keys.next());
    assertEquals(3, keys.getInt(1));
  }

  @Test
  public void serverWarningsAreChainedInOrder() throws SQLException {
    statement.executeQuery("SELECT CAST('abc' AS SIGNED), CAST('xyz' AS SIGNED)");
    SQLWarning warning = statement.getWarnings();
    assertTrue(warning.getMessage(), warning.getMessage().contains("abc"));
    assertTrue(warning.getNextWarning().getMessage().contains("xyz"));
    assertNull(warning.getNextWarning().getNextWarning());
    statement.clearWarnings();
    assertNull(statement.getWarnings());
  }

  @Test
  public void fetchSizeStreamsBatchesAndCloseReleasesTheCursor() throws SQLException {
    statement.executeUpdate("DROP TABLE IF EXISTS batches");
    statement.executeUpdate("CREATE TABLE batches (n INT)");
    statement.executeUpdate("INSERT INTO batches VALUES (1), (2), (3), (4), (5)");
    statement.setFetchSize(2);
    ResultSet rs = statement.executeQuery("SELECT n FROM batches ORDER BY n");
    assertTrue(rs instanceof SpeckleStreamingResultSet);
    for (int n = 1; n <= 5; n++) {
      assertTrue(rs.next());
      assertEquals(n, rs.getInt(1));
    }
    assertFalse(rs.next());
    statement.executeQuery("SELECT n FROM batches").next();
    assertEquals(1, openCursors());
    statement.executeQuery("SELECT n FROM batches");
    assertEquals(1, openCursors());
    statement.close();
    assertEquals(0, openCursors());
  }

  private static int openCursors() {
    int count = 0;
    for (MariaDbSqlService.Session session : service.sessions.values()) {
      count += session.cursors.size();
    }
    return count;
  }

  @Test
  public void queryTimeoutEndsALongQuery() throws SQLException {
    statement.setQueryTimeout(1);
    long start = System.nanoTime();
    expectFailure("", () -> statement.executeQuery("SELECT SLEEP(3)"));
    assertTrue(System.nanoTime() - start < 2_500_000_000L);
  }

  @Test
  public void sqlErrorsCarryMessageCodeAndState() {
    try {
      statement.executeQuery("SELECT * FROM no_such_table");
      fail();
    } catch (SQLException e) {
      assertTrue(e.getMessage().contains("no_such_table"));
      assertEquals(1146, e.getErrorCode());
      assertEquals("42S02", e.getSQLState());
    }
  }

  @Test
  public void protoClientBindsValuesReadsMetadataAndRunsOperations() throws SQLException {
    statement.executeUpdate("DROP TABLE IF EXISTS bound");
    statement.executeUpdate("CREATE TABLE bound (n INT, s VARCHAR(10), flag BOOLEAN)");
    SpeckleUrl speckleUrl = SpeckleUrl.create(url, login("speckle"));
    SpeckleClient client = new SpeckleProtoClientFactory().create(speckleUrl);
    SpeckleRpcOptions options = SpeckleRpcOptions.defaultOptions();
    ByteString id = client.openConnection(options, speckleUrl).getConnectionId();
    Client.ResultProto inserted = client.executeSql(options, id,
        "INSERT INTO bound VALUES (?, ?, ?)", Arrays.asList(new BoundValue(5, Types.INTEGER),
            new BoundValue(null, Types.VARCHAR), new BoundValue(true, Types.BOOLEAN))).getResult();
    assertEquals(1, inserted.getRowsUpdated());
    Client.TupleProto row = client.executeSql(options, id, "SELECT * FROM bound WHERE n = ?",
        Arrays.asList(new BoundValue(5, Types.INTEGER))).getResult().getRows().getTuples(0);
    assertEquals(Arrays.asList(1), row.getNullsList());
    assertEquals("1", row.getValues(1).toStringUtf8());
    Client.ResultProto tables = client.getMetadata(options, id, Client.MetadataType.METADATA_TABLES,
        Arrays.asList(new BoundValue("speckle", Types.VARCHAR), new BoundValue(null, Types.VARCHAR),
            new BoundValue("bou%", Types.VARCHAR))).getResult();
    assertEquals(1, tables.getRows().getTuplesCount());
    assertTrue(tables.getRows().getTuples(0).getValuesList().contains(ByteString.copyFromUtf8("bound")));
    client.executeOperation(options, id, ConnectionOperationHelper.closeStatement(99));
    expectFailure("22023", () -> client.executeSql(options, id, "SELECT ?",
        Arrays.asList(new BoundValue(new Object() {}, Types.OTHER))));
    assertFalse(client.closeConnection(options, id).hasSqlException());
    expectFailure("08006", () -> client.executeSql(options, id, "SELECT 1"));
  }
}
