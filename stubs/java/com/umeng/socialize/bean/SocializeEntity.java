// Stand-in for the Umeng share SDK (com.umeng.socialize.bean): the service a share went through.
package com.umeng.socialize.bean;

public class SocializeEntity {
	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	@Override
	public String toString() {
		return "SocializeEntity[" + descriptor + "]";
	}
}
