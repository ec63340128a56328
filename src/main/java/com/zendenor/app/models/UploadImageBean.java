package com.zendenor.app.models;

import java.io.Serializable;

public class UploadImageBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
