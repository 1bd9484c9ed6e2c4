/*
 * Recreates a small table and inserts three rows, printing the key the database generated for
 * each, then reads every row back in id order and prints its id and name. One Statement serves all
 * steps, and try-with-resources closes it before the connection, even when a step throws.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Uses the driver through plain java.sql against the SQL service stand-in on the port given as
 * the first argument (see README).
 */
public class Example {
  public static void main(String[] args) throws SQLException {
    String url = "jdbc:google:rdbms://localhost:" + args[0]
        + "#example/speckle?user=speckle&password=speckle";
    try (Connection connection = DriverManager.getConnection(url);
        Statement statement = connection.createStatement()) {
      statement.executeUpdate("DROP TABLE IF EXISTS example");
      statement.executeUpdate(
          "CREATE TABLE example (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20))");
      String[] inserts = {
          "INSERT INTO example (name) VALUES ('one')",
          "INSERT INTO example (name) VALUES ('two')",
          "INSERT INTO example (name) VALUES ('three')"};
      for (String insert : inserts) {
        statement.executeUpdate(insert, Statement.RETURN_GENERATED_KEYS);
        // getGeneratedKeys covers only the latest insert, and next() must move onto its first row
        // before getLong(1) can read the key.
        ResultSet keys = statement.getGeneratedKeys();
        keys.next();
        System.out.println("generated key " + keys.getLong(1));
      }
      statement.setFetchSize(2);
      ResultSet rows = statement.executeQuery("SELECT id, name FROM example ORDER BY id");
      while (rows.next()) {
        System.out.println(rows.getInt("id") + " " + rows.getString("name"));
      }
    }
  }
}
