/*
 * Maps an owner row with a generated id, a name and an optional budget. toString gives the name
 * alone, so lists of owners print as names.
 */
package com.googlecode.cytavik.example;

import com.googlecode.cytavik.entity.Entity;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Example entity: the @Id sits on a field with a getter, where the DAOs look for it, and is a
 * primitive long, 0 until saved.
 */
@javax.persistence.Entity
public class Owner implements Entity {

	@Id
	@GeneratedValue
	private long id;

	private String name;

	private Integer budget;

	/**
	 * No-argument constructor that Hibernate and JPA need to build instances when loading rows.
	 */
	public Owner() {
	}

	public Owner(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getBudget() {
		return budget;
	}

	public void setBudget(Integer budget) {
		this.budget = budget;
	}

	public String toString() {
		return name;
	}
}
