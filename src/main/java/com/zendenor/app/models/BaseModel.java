/*
 * Contract for Serializable models, each taking one string through parse.
 */
package com.zendenor.app.models;

import java.io.Serializable;

public interface BaseModel extends Serializable {
	public void parse(String json_str);
	
}
