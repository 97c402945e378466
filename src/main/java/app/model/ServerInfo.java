/*
 * Plain holder for one server entry's five public strings, built either empty or from all five
 * values; toString prints every field, the password included, under the label URLModel.
 */
package app.model;

public class ServerInfo {
	public String url, username, password, name, shelves;

	public ServerInfo() {
	}


	public ServerInfo(String url, String username, String password, String name, String shelves) {
		this.url = url;
		this.username = username;
		this.password = password;
		this.name = name;
		this.shelves = shelves;
	}

	@Override
	public String toString() {
		return "URLModel{" +
		       "url='" + url + '\'' +
		       ", username='" + username + '\'' +
		       ", password='" + password + '\'' +
		       ", name='" + name + '\'' +
		       ", shelves='" + shelves + '\'' +
		       '}';
	}
}
