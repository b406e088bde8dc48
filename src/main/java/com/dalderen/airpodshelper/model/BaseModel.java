/*
 * Common parent type for model singletons.
 */
package com.dalderen.airpodshelper.model;

public abstract class BaseModel {
}
