/*
 * Marker type for persistable entities; it requires only Serializable.
 */
package com.googlecode.cytavik.entity;

import java.io.Serializable;

public interface Entity extends Serializable {
}
