/*
 * A serializable pair of a name and a token id, set once in the constructor and read through two
 * getters.
 */
package iplay.yo.salaamalaikum;

import java.io.Serializable;

public class FetchData implements Serializable {

	private String name;
	private String tokenid;

	public FetchData(String name, String tokenid) {
		this.name = name;
		this.tokenid = tokenid;

	}

	public String getname() {
		return this.name;
	}

	public String gettokenid() {
		return this.tokenid;
	}
}
