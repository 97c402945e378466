/*
 * Checks DatabaseHelper against the Robolectric database. A server URL can be stored only once,
 * and the shelves of all servers merge into one list that drops empty names and maps each shelf
 * back to its server.
 */
package co.dorvinex.humsftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.database.DatabaseHelper;
import app.model.ServerInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest extends AppTestBase {

	@Test
	public void secondInsertOfAUrlIsRefusedAndKeepsTheFirst() {
		DatabaseHelper db = new DatabaseHelper(app());
		assertTrue(db.insertUser(new ServerInfo("nas.example", "alice", "secret", "", "[]")));
		// A different account for the same URL returns false and leaves alice stored.
		assertFalse(db.insertUser(new ServerInfo("nas.example", "bob", "other", "", "[]")));
		assertEquals("alice", db.getUser("nas.example").username);
	}

	@Test
	public void shelvesOfAllServersMergeWithoutEmptyNames() {
		DatabaseHelper db = new DatabaseHelper(app());
		db.insertUser(new ServerInfo("a.example", "", "", "", "[\"Guest@a.example\",\"\"]"));
		db.insertUser(new ServerInfo("b.example", "", "", "", "[\"\"]"));
		db.insertUser(new ServerInfo("c.example", "", "", "", "[\"Docs@c.example\"]"));
		// Expected in this order, with the empty names from a and b dropped.
		assertEquals(Arrays.asList("Docs@c.example", "Guest@a.example"), db.getShelves());
		assertEquals("c.example", db.getServerUrlByShelf("Docs@c.example"));
	}
}
