/*
 * Serializable pair of a username and a registration token, built from one person-details row in
 * Setting.
 */
package iplay.yo.salaamalaikum;

import java.io.Serializable;

public class SettingFetchData implements Serializable {
	
	private String name;
	String tokenid;
	public SettingFetchData(String name, String tokenid) {
		
		this.name=name;
		this.tokenid=tokenid;
		
	}
	
	public String getname() {

		return name;
	}
	
	public String gettokenid() {

		return tokenid;
	}


}
