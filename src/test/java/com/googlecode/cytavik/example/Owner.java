package com.googlecode.cytavik.example;

import com.googlecode.cytavik.entity.Entity;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Example entity: the @Id sits on a field with a getter, where the DAOs look for it.
 */
@javax.persistence.Entity
public class Owner implements Entity {

	@Id
	@GeneratedValue
	private Long id;

	private String name;

	public Owner() {
	}

	public Owner(String name) {
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
