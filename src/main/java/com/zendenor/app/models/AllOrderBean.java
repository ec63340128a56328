/*
 * Empty class with no fields or methods.
 */
package com.zendenor.app.models;

public class AllOrderBean {
}
